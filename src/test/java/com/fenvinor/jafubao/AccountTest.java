package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.ChoiseAreActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Set-up shared by the account tests: the signed-in user's My tab and settings screen, the
 * server's view of a user, and handing a finished screen's result back to its caller.
 */
public abstract class AccountTest extends AppTest {
    protected static final String MEMBER = "https://api.example/index.php?app=apimember&act=";

    /** Taps the main screen's My tab (the login screen opens when nobody is signed in). */
    protected static void tapMyTab(MainActivity main) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildAt(4)).setChecked(true);
    }

    /** The main screen with the My tab open for the signed-in user, once their info has arrived. */
    protected MainActivity myTab(Token user) {
        signIn(user);
        MainActivity main = start(MainActivity.class);
        tapMyTab(main);
        waitFor("the user info", () -> BaseApplication.getUserResult() != null
                && user.getUser_id().equals(BaseApplication.getUserResult().getData().getUser_id())
                && !text(main, R.id.my_userName).isEmpty());
        return main;
    }

    /** The settings screen, opened from the My tab's gear. */
    protected SettingActivity setting(Token user) {
        MainActivity main = myTab(user);
        click(main, R.id.my_setting);
        return next(main, SettingActivity.class);
    }

    /** The user as the server's getuserinfo gives it. */
    protected static JsonObject info(Token user) throws Exception {
        JsonObject reply = post(user, MEMBER + "getuserinfo");
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /** The user's bound cards and the fee rate, as withdraw_data gives them. */
    protected static JsonObject withdrawData(Token user) throws Exception {
        return post(user, "http://api.shop.example/index.php?app=apiepay&act=withdraw_data").getAsJsonObject("data");
    }

    /** Row i of the list, as the list draws it. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Picks the region rows with the given names, one level after another. */
    protected static ChoiseAreActivity pick(ChoiseAreActivity picker, String... names) {
        ListView list = picker.findViewById(R.id.choise_are_listview);
        for (String name : names) {
            waitFor("the region " + name, () -> list.getAdapter() != null && position(list, name) >= 0);
            int at = position(list, name);
            shadowOf(list).performItemClick(at);
        }
        waitFor("the picker to close", picker::isFinishing);
        return picker;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) row(list, i).findViewById(R.id.item_position_tv)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The bytes of a picture that the server serves. */
    protected static byte[] picture(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a result to the screen that started the given intent (a system screen such as the gallery). */
    protected static void returnResult(Activity caller, Intent started, int resultCode, Intent data) {
        shadowOf(caller).receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
