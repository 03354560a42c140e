/*
 * Covers the session lifecycle through the main screen and its My tab (index 4): logging out from
 * settings, registering with an SMS code, logging in, and the user info the tab shows. After login
 * or registration the app keeps the session as a JSON token under the "token" shared preference,
 * which the tests parse and compare with the server's records. API status 0 is read as success,
 * and 2 as a token the server no longer accepts.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvinor.jafubao.activities.LoginWithRegisterActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.SetPasswordActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.Test;

/** Register, log in, the My tab's user info and log out. */
public class AccountLoginTest extends AccountTest {

    @Test
    public void registerAfterALogoutSignsTheNewUserIn() throws Exception {
        MainActivity main = main(newUser(), 4);
        SettingActivity setting = open(main, R.id.my_setting, SettingActivity.class);
        click(setting, R.id.setting_quit);
        waitFor("the settings screen to close", setting::isFinishing);
        returnResult(main, setting);
        // With the user logged out, tapping the My tab opens the login screen instead of showing
        // the tab.
        tapTab(main, 4);
        LoginWithRegisterActivity login = next(main, LoginWithRegisterActivity.class);
        // The register label switches the screen to its registration fields, which have their own
        // ids ending in _r.
        click(login, R.id.login_with_register_register_lable);
        String phone = newPhone();
        type(login, R.id.login_with_register_phone_edt_r, phone);
        click(login, R.id.login_with_register_verification_btn);
        waitForToast("发送成功");
        // The code typed is the one issued for this phone after the send toast appeared.
        type(login, R.id.login_with_register_verification_edt, smsCode(phone));
        type(login, R.id.login_with_register_password_edt_r, "abc123");
        type(login, R.id.login_with_register_enpassword_edt_r, "abc123");
        type(login, R.id.login_with_register_extension_edt, ROOT_REFER);
        click(login, R.id.login_with_register_register_btn);
        waitFor("the login screen to close", login::isFinishing);

        Token token = GsonUtils.fromJson(SharePrefenceUtils.getString("token"));
        assertEquals(phone, info(token, "phone_mob"));
        returnResult(main, login);
        waitFor("the My tab", () -> text(main, R.id.my_userName).equals(phone));
        // Logging in through the API with the new password shows the account was stored on the
        // server, not only in the local token.
        JsonObject login2 = post("http://shop.example/index.php?app=apimember&act=applogin", "phone_mob", phone, "password", "abc123");
        assertEquals(0, login2.get("status").getAsInt());
    }

    @Test
    public void loginOpensTheMyTabAndAsksForAPayPassword() throws Exception {
        Token user = newUser();
        String phone = info(user, "phone_mob");
        MainActivity main = start(MainActivity.class);
        tapTab(main, 4);
        LoginWithRegisterActivity login = next(main, LoginWithRegisterActivity.class);
        type(login, R.id.login_with_register_phone_edt, phone);
        // Fresh users from newUser log in with this password.
        type(login, R.id.login_with_register_password_edt, "123456");
        click(login, R.id.login_with_register_login_btn);
        waitFor("the login screen to close", login::isFinishing);
        waitForToast("登录成功");

        Token token = GsonUtils.fromJson(SharePrefenceUtils.getString("token"));
        assertEquals(user.getUser_id(), token.getUser_id());
        returnResult(main, login);
        // Back on the main screen, a user who has no pay password yet is sent on to set one.
        awaitNext(main, SetPasswordActivity.class);
        assertEquals(phone, text(main, R.id.my_userName));
    }

    @Test
    public void myTabShowsTheUsersInfo() throws Exception {
        Token user = newUser();
        // Funding the user makes the money value positive, so the points label is checked against
        // a real amount; viewing one message brings the count in the history label from twelve
        // down to eleven.
        fund(user, "100");
        post(user, "http://api.paycenter.example/index.php?app=apimessage&act=view", "msg_id", "12");
        MainActivity main = main(user, 4);
        JsonObject info = info(user);
        assertTrue(info.toString(), new BigDecimal(info.get("money").getAsString()).signum() > 0);
        assertEquals(info.get("phone_mob").getAsString(), text(main, R.id.my_userName));
        assertEquals(info.get("integral").getAsString() + "金币", text(main, R.id.my_gold_number));
        assertEquals(info.get("integral2").getAsString() + "银币", text(main, R.id.my_silver_number));
        assertEquals(info.get("money").getAsString() + "积分", text(main, R.id.my_points_number));
        assertEquals(info.get("fav_store_num").getAsString(), text(main, R.id.my_focus_number));
        assertEquals(info.get("fav_goods_num").getAsString(), text(main, R.id.my_goods_collect_number));
        assertEquals("11", text(main, R.id.my_history_number));
        assertEquals("待付款(" + info.get("order_pending").getAsString() + ")", text(main, R.id.my_toPay_tv));
        assertEquals("待评价(" + info.get("order_finished").getAsString() + ")", text(main, R.id.my_toEvaluate_tv));
        int[] rows = {R.id.my_allOrder, R.id.my_refund, R.id.my_focus, R.id.my_goods_collect, R.id.my_history,
                R.id.my_distributionCenter, R.id.my_regionalAgent, R.id.my_sevice, R.id.my_win, R.id.my_breakEggs,
                R.id.my_payPhone, R.id.my_payPlane, R.id.my_payCar, R.id.my_payOil};
        // The screen is laid out first so each row's child views can be searched by their text.
        laidOut(main);
        for (int row : rows) {
            View view = main.findViewById(row);
            // Each row's content description must match the text of a view inside it; find returns
            // null when none does.
            assertTrue(view.getContentDescription() + " shows no label", find(view, view.getContentDescription().toString()) != null);
        }
        assertTrue(info.get("daili").isJsonNull());
        // A null daili value keeps the second label hidden.
        assertEquals(View.GONE, main.findViewById(R.id.my_lable2).getVisibility());
    }

    @Test
    public void aRefusedLogoutClosesItsLoadingDialog() throws Exception {
        Token user = newUser();
        SettingActivity setting = setting(user);
        // the session has already ended elsewhere
        post(user, MEMBER + "applogout");
        // The logout request is refused because the token is no longer valid, and the screen must
        // still dismiss its loading dialog and stay open.
        click(setting, R.id.setting_quit);
        waitForToast("请先登录！");
        assertFalse(loading());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void logoutClearsTheTokenAndShowsTheHomeTab() throws Exception {
        Token user = newUser();
        MainActivity main = main(user, 4);
        SettingActivity setting = open(main, R.id.my_setting, SettingActivity.class);
        click(setting, R.id.setting_quit);
        waitFor("the settings screen to close", setting::isFinishing);
        assertEquals("", SharePrefenceUtils.getString("token"));
        // Status 2 shows the server ended the session too, not only the app.
        assertEquals(2, post(user, MEMBER + "getuserinfo").get("status").getAsInt());

        returnResult(main, setting);
        // After logout the main screen falls back to the home tab: the first radio button is
        // checked and the home fragment is shown while the My fragment is hidden.
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildAt(0)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myFragment").isHidden());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("homeFragment").isHidden());
    }
}
