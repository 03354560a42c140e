/*
 * Drives the account screens and posts straight to the server to check that each form and endpoint
 * refuses bad input with its own message. Each test makes fresh users through the shared set-up
 * and, on a screen, types into fields, clicks a button and waits for the expected toast. Each step
 * corrects one field and breaks the next, so every toast isolates one rule. Server replies are
 * flattened by message() into "status msg", so one string compare covers both the code and the
 * text. Some checks prove that one user's token, address or card cannot act for another user.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.AddCardActivity;
import com.fenvinor.jafubao.activities.ChangeLoginPasswordActivity;
import com.fenvinor.jafubao.activities.ChangePasswordActivity;
import com.fenvinor.jafubao.activities.ChoiseAreActivity;
import com.fenvinor.jafubao.activities.ForgotActivity;
import com.fenvinor.jafubao.activities.ForgotPayActivity;
import com.fenvinor.jafubao.activities.LoginWithRegisterActivity;
import com.fenvinor.jafubao.activities.NewAddressActivity;
import com.fenvinor.jafubao.activities.PayPasswordActivity;
import com.fenvinor.jafubao.activities.SetPasswordActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The checks the account screens and the server make, and the refused token. */
public class AccountRulesTest extends AccountTest {

    /**
     * Joins the reply's numeric status and its msg with a space: status 2 with msg 请先登录 gives "2
     * 请先登录". A reply missing either key makes Gson's get return null, so the call throws a
     * NullPointerException.
     */
    private static String message(JsonObject reply) {
        return reply.get("status").getAsInt() + " " + reply.get("msg").getAsString();
    }

    @Test
    public void aTokenThatIsGoneOrNotTheUsersIsRefused() throws Exception {
        // Two users are made so that a valid token can be paired with the wrong user id.
        Token user = newUser();
        Token other = newUser();
        // The first user's id is sent with the second user's token, and the server must treat the
        // pair as not signed in, with status 2.
        assertEquals("2 请先登录", message(post(MEMBER + "getuserinfo", "user_id", user.getUser_id(), "token", other.getToken())));
        // After logout, the user's own token must be refused in the same way.
        post(user, MEMBER + "applogout");
        assertEquals("2 请先登录", message(post(user, MEMBER + "getuserinfo")));
        // The pay-password screen, opened for this logged-out user, must turn the server's refusal
        // into the sign-in toast.
        signIn(user);
        start(PayPasswordActivity.class);
        waitForToast("请先登录!");
    }

    @Test
    public void registerAndLoginCheckTheirFields() throws Exception {
        // A phone that is already registered, read from a fresh user's info, for the duplicate
        // checks below.
        String taken = info(newUser(), "phone_mob");
        LoginWithRegisterActivity login = start(LoginWithRegisterActivity.class);
        // On the register form a five-digit phone must fail the format check, and the taken phone
        // must fail as already registered.
        click(login, R.id.login_with_register_register_lable);
        type(login, R.id.login_with_register_phone_edt_r, "12345");
        click(login, R.id.login_with_register_verification_btn);
        waitForToast("手机格式不正确！");
        type(login, R.id.login_with_register_phone_edt_r, taken);
        click(login, R.id.login_with_register_verification_btn);
        waitForToast("该手机号已注册");

        // A fresh phone gets a real code through send_code, so the later steps get past the code
        // check and reach the server's other rules.
        String phone = newPhone();
        post("http://shop.example/index.php?app=apimember&act=send_code", "phone_mob", phone);
        String code = smsCode(phone);
        type(login, R.id.login_with_register_phone_edt_r, phone);
        // A five-digit code must fail the length check before anything else is judged.
        type(login, R.id.login_with_register_verification_edt, "12345");
        type(login, R.id.login_with_register_password_edt_r, "abc123");
        type(login, R.id.login_with_register_enpassword_edt_r, "abc123");
        type(login, R.id.login_with_register_extension_edt, ROOT_REFER);
        click(login, R.id.login_with_register_register_btn);
        waitForToast("验证码长度错误！");
        type(login, R.id.login_with_register_verification_edt, code);
        type(login, R.id.login_with_register_enpassword_edt_r, "abc124");
        click(login, R.id.login_with_register_register_btn);
        waitForToast("密码不一致！");
        type(login, R.id.login_with_register_enpassword_edt_r, "abc123");
        // Picks a six-digit code that surely differs from the real one: 000001 if the real code is
        // 000000, otherwise 000000.
        type(login, R.id.login_with_register_verification_edt, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.login_with_register_register_btn);
        waitForToast("验证码错误");
        type(login, R.id.login_with_register_verification_edt, code);
        // With every other field right, the unknown referral code is the only thing left to
        // refuse.
        type(login, R.id.login_with_register_extension_edt, "999999");
        click(login, R.id.login_with_register_register_btn);
        waitForToast("推荐码不存在");

        // On the login form, the taken phone with a wrong password must get the combined
        // phone-or-password message, which does not say which of the two was wrong.
        click(login, R.id.login_with_register_login_lable);
        type(login, R.id.login_with_register_phone_edt, taken);
        type(login, R.id.login_with_register_password_edt, "wrong1");
        click(login, R.id.login_with_register_login_btn);
        waitForToast("手机号或密码错误");
    }

    @Test
    public void passwordScreensCheckCodesAndOldPasswords() throws Exception {
        // The signed-in user's own phone is needed because the forgot screens compare the typed
        // phone with the account.
        Token user = signIn(newUser());
        String phone = info(user, "phone_mob");
        ForgotActivity forgot = start(ForgotActivity.class);
        type(forgot, R.id.forget_phone_edt, newPhone());
        click(forgot, R.id.forgot_verification_btn);
        waitForToast("该手机号未注册！");
        // After the unregistered-phone refusal, the code button must be usable again so the user
        // can retry.
        assertTrue(forgot.findViewById(R.id.forgot_verification_btn).isEnabled());
        type(forgot, R.id.forget_phone_edt, phone);
        // 000000 stands for a code that was never sent. The password mismatch is refused first,
        // and only once the passwords agree is the wrong code refused.
        type(forgot, R.id.forgot_verification_edt, "000000");
        type(forgot, R.id.forget_new_password, "654321");
        type(forgot, R.id.forget_confirm_password_edt, "654320");
        click(forgot, R.id.forget_confirm_btn);
        waitForToast("密码不一致!");
        type(forgot, R.id.forget_confirm_password_edt, "654321");
        click(forgot, R.id.forget_confirm_btn);
        waitForToast("验证码错误！");

        ChangeLoginPasswordActivity login = start(ChangeLoginPasswordActivity.class);
        // A wrong old password must make the change fail with the generic failure toast.
        type(login, R.id.change_login_password0_edt, "999999");
        type(login, R.id.change_login_password1_edt, "abcdef");
        type(login, R.id.change_login_password2_edt, "abcdef");
        click(login, R.id.change_login_password_btn);
        waitForToast("修改失败!");

        // Once a pay password exists, the set screen must refuse to set another one, and the
        // change screen must refuse a wrong old one.
        setPayPassword(user, "111111");
        SetPasswordActivity set = start(SetPasswordActivity.class);
        type(set, R.id.set_password0_edt, "222222");
        type(set, R.id.set_password1_edt, "222222");
        click(set, R.id.set_password_btn);
        waitForToast("设置失败!");
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        type(change, R.id.change_password0_edt, "999999");
        type(change, R.id.change_password1_edt, "222222");
        type(change, R.id.change_password2_edt, "222222");
        click(change, R.id.change_password_btn);
        waitForToast("原支付密码错误!");
        ForgotPayActivity forgotPay = start(ForgotPayActivity.class);
        // For an unregistered phone the test waits for the code button to come back rather than
        // for a toast. Submitting with that phone is then refused as not matching the account.
        type(forgotPay, R.id.forgot_pay_phone_edt, newPhone());
        click(forgotPay, R.id.forgot_pay_verification_btn);
        waitFor("the code button after the refusal", () -> forgotPay.findViewById(R.id.forgot_pay_verification_btn).isEnabled());
        type(forgotPay, R.id.forgot_pay_verification_edt, "000000");
        type(forgotPay, R.id.forgot_pay_new_password, "333333");
        type(forgotPay, R.id.forgot_pay_confirm_password_edt, "333333");
        click(forgotPay, R.id.forgot_pay_confirm_btn);
        waitForToast("手机号与账号不符！");
        // Setting the pay password to 111111 with 111111 as the old one succeeds, which shows that
        // none of the refused screens above changed it.
        assertEquals("0 设置成功", message(post(user, MEMBER + "setpay", "old_pay_password", "111111",
                "new_pay_password", "111111", "confirm_pay_password", "111111")));
    }

    @Test
    public void profileAddressAndCardScreensCheckTheirFields() throws Exception {
        // A second user owns the address and card that the first user must not touch.
        Token user = signIn(newUser());
        Token other = newUser();
        // The settings screen gets the user's info as the user_info extra, parsed from the
        // getuserinfo reply.
        SettingActivity setting = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("user_info", GsonUtils.getUserResult(post(user, MEMBER + "getuserinfo").toString()).getData()));
        click(setting, R.id.setting_idnumber_region);
        // The ID-number entry opens a dialog, the latest one shown, and a five-digit number must
        // fail its format check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_idnumber_edt)).setText("12345");
        dialog.findViewById(R.id.input_idnumber_confirm).performClick();
        waitForToast("身份证号格式不正确！");

        NewAddressActivity add = start(NewAddressActivity.class);
        type(add, R.id.new_address_receiver, "李四");
        // A seven-digit phone must be refused on save.
        type(add, R.id.new_address_phone, "1370000");
        click(add, R.id.new_addres_choise_are_save);
        waitForToast("请输入正确手机号！");
        // a city without districts is a leaf: the server answers that there is no lower level
        returnResult(add, pick(open(add, R.id.new_addres_choise_are, ChoiseAreActivity.class), "广东省", "东莞市"));
        assertEquals("广东省 东莞市", text(add, R.id.new_addres_choise_are_tv));
        // Status 1 here is the server's leaf answer for parent 32; the screen above still set the
        // two-level area from it.
        assertEquals("1 没有下级了", message(post("http://jiafb.example/index.php?app=apicommon&act=getregion", "parent_id", "32")));

        // The other user adds a default address, so that the first user can try to delete it and
        // make it the default.
        post(other, MEMBER + "addaddress", "consignee", "王五", "phone_mob", "13700002222", "region_id", "32",
                "region_name", "广东省 东莞市", "address", "东城路1号", "default", "1");
        // The id of the other user's first address, read from the data.address list that
        // getaddress returns.
        String theirs = post(other, MEMBER + "getaddress").getAsJsonObject("data").getAsJsonArray("address")
                .get(0).getAsJsonObject().get("addr_id").getAsString();
        // The delete and set-default calls carry the first user's token with the other user's
        // address id, and both must answer as if the address did not exist.
        assertEquals("1 地址不存在", message(post(MEMBER + "deladdress", "token", user.getToken(), "adr_id", theirs)));
        assertEquals("1 地址不存在", message(post(user, MEMBER + "setdefault", "addr_id", theirs)));

        AddCardActivity card = start(AddCardActivity.class);
        // Binding with no bank chosen must be refused for the missing bank.
        click(card, R.id.add_card_bind_btn);
        waitForToast("请选择发卡银行!");
        String bank = "http://api.shop.example/index.php?app=apiepay&act=";
        // A four-digit card number must be refused by bank_add.
        assertEquals("1 银行卡号不正确", message(post(user, bank + "bank_add", "short_name", "ICBC", "account_name", "张三",
                "bank_num", "1234", "open_bank", "深圳分行")));
        post(other, bank + "bank_add", "short_name", "ICBC", "account_name", "王五", "bank_num", "6222020200112233445", "open_bank", "深圳分行");
        // The other user's card id comes from the bound-card list that withdraw_data returns.
        String theirCard = withdrawData(other).getAsJsonArray("bank_lists").get(0).getAsJsonObject().get("bank_id").getAsString();
        assertEquals("1 银行卡不存在", message(post(user, bank + "bank_del", "bank_id", theirCard)));
        // The other user still has exactly one card, so the refused delete removed nothing.
        assertEquals(1, withdrawData(other).getAsJsonArray("bank_lists").size());
    }
}
