/*
 * Exercises the password flows against the test server: resetting the login password with an SMS
 * code, changing it from the safety screen, and setting, changing and resetting the pay password.
 * Each flow is driven through its screens and then confirmed by calling the API directly with the
 * old and new passwords. A fresh user logs in with 123456 and has no pay password, so the pay
 * screen first offers only the set row.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenvinor.jafubao.activities.ChangeLoginPasswordActivity;
import com.fenvinor.jafubao.activities.ChangePasswordActivity;
import com.fenvinor.jafubao.activities.ForgotActivity;
import com.fenvinor.jafubao.activities.ForgotPayActivity;
import com.fenvinor.jafubao.activities.LoginWithRegisterActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.PayPasswordActivity;
import com.fenvinor.jafubao.activities.SafeActivity;
import com.fenvinor.jafubao.activities.SetPasswordActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;

import org.junit.Test;

/** The login password (reset, change) and the pay password (set, change, forgotten). */
public class AccountPasswordTest extends AccountTest {

    /**
     * Returns the login API's status: 0 when the phone and password are accepted, 1 when the
     * password is wrong, as the reset test shows.
     */
    private static int login(String phone, String password) throws Exception {
        return post("http://shop.example/index.php?app=apimember&act=applogin", "phone_mob", phone, "password", password)
                .get("status").getAsInt();
    }

    @Test
    public void forgottenLoginPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = info(newUser(), "phone_mob");
        MainActivity main = start(MainActivity.class);
        tapTab(main, 4);
        LoginWithRegisterActivity login = next(main, LoginWithRegisterActivity.class);
        // The forgot-password screen is reached from the login screen, without being signed in.
        ForgotActivity forgot = open(login, R.id.login_with_register_forget_password, ForgotActivity.class);
        type(forgot, R.id.forget_phone_edt, phone);
        click(forgot, R.id.forgot_verification_btn);
        waitForToast("发送成功！");
        type(forgot, R.id.forgot_verification_edt, smsCode(phone));
        type(forgot, R.id.forget_new_password, "654321");
        type(forgot, R.id.forget_confirm_password_edt, "654321");
        click(forgot, R.id.forget_confirm_btn);
        waitForToast("修改成功!");
        // The screen has closed by the time the success toast appears.
        assertEquals(true, forgot.isFinishing());
        assertEquals(0, login(phone, "654321"));
        // The old default password no longer works after the reset.
        assertEquals(1, login(phone, "123456"));
    }

    @Test
    public void loginPasswordIsChangedFromTheSafetyScreen() throws Exception {
        Token user = newUser();
        String phone = info(user, "phone_mob");
        SettingActivity setting = setting(user);
        SafeActivity safe = open(setting, R.id.setting_safe, SafeActivity.class);
        ChangeLoginPasswordActivity change = open(safe, R.id.safe_login_password, ChangeLoginPasswordActivity.class);
        // The first field takes the current password, the other two the new one and its repeat.
        type(change, R.id.change_login_password0_edt, "123456");
        type(change, R.id.change_login_password1_edt, "abcdef");
        type(change, R.id.change_login_password2_edt, "abcdef");
        click(change, R.id.change_login_password_btn);
        waitFor("the screen to close", change::isFinishing);
        waitForToast("修改成功");
        assertEquals(0, login(phone, "abcdef"));
    }

    @Test
    public void payPasswordIsSetChangedAndResetFromTheSafetyScreen() throws Exception {
        Token user = newUser();
        String phone = info(user, "phone_mob");
        SettingActivity setting = setting(user);
        SafeActivity safe = open(setting, R.id.setting_safe, SafeActivity.class);

        PayPasswordActivity pay = open(safe, R.id.safe_pay_password, PayPasswordActivity.class);
        // The rows become visible only after the screen has checked the account, so the test
        // waits; for a new user only the set row appears.
        waitFor("the set row", () -> pay.findViewById(R.id.pay_password_set).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pay.findViewById(R.id.pay_password_change).getVisibility());
        SetPasswordActivity set = open(pay, R.id.pay_password_set, SetPasswordActivity.class);
        type(set, R.id.set_password0_edt, "111111");
        type(set, R.id.set_password1_edt, "111111");
        click(set, R.id.set_password_btn);
        waitForToast("设置成功!");
        // is_pay becomes 1 once a pay password exists.
        assertEquals(1, post(user, MEMBER + "ispay").getAsJsonObject("data").get("is_pay").getAsInt());

        // Opening the pay screen again from the safety screen makes it check afresh, and it now
        // shows the change row.
        PayPasswordActivity pay2 = open(safe, R.id.safe_pay_password, PayPasswordActivity.class);
        waitFor("the change row", () -> pay2.findViewById(R.id.pay_password_change).getVisibility() == View.VISIBLE);
        ChangePasswordActivity change = open(pay2, R.id.pay_password_change, ChangePasswordActivity.class);
        type(change, R.id.change_password0_edt, "111111");
        type(change, R.id.change_password1_edt, "222222");
        type(change, R.id.change_password2_edt, "222222");
        click(change, R.id.change_password_btn);
        waitForToast("修改成功!");

        // The forgotten-pay-password screen opens from the second pay screen and needs a fresh SMS
        // code.
        ForgotPayActivity forgot = open(pay2, R.id.pay_password_forgot, ForgotPayActivity.class);
        type(forgot, R.id.forgot_pay_phone_edt, phone);
        click(forgot, R.id.forgot_pay_verification_btn);
        waitForToast("发送成功!");
        type(forgot, R.id.forgot_pay_verification_edt, smsCode(phone));
        type(forgot, R.id.forgot_pay_new_password, "333333");
        type(forgot, R.id.forgot_pay_confirm_password_edt, "333333");
        click(forgot, R.id.forgot_pay_confirm_btn);
        waitFor("the screen to close", forgot::isFinishing);
        // only the last one is the pay password now
        assertEquals(1, post(user, MEMBER + "setpay", "old_pay_password", "222222",
                "new_pay_password", "444444", "confirm_pay_password", "444444").get("status").getAsInt());
        // The reset password is accepted as the old one; this call also leaves the pay password
        // set to 444444.
        assertEquals(0, post(user, MEMBER + "setpay", "old_pay_password", "333333",
                "new_pay_password", "444444", "confirm_pay_password", "444444").get("status").getAsInt());
    }
}
