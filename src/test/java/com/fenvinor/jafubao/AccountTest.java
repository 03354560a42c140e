package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.ChoiseAreActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;


/** Set-up shared by the account tests: the settings screen, bound cards, list rows, the region picker, pictures. */
public abstract class AccountTest extends AppTest {
    /**
     * Each member call appends its act name, e.g. MEMBER + "getuserinfo".
     */
    protected static final String MEMBER = API + "apimember&act=";

    /** The settings screen, opened from the My tab's gear. */
    protected SettingActivity setting(Token user) {
        return open(main(user, 4), R.id.my_setting, SettingActivity.class);
    }

    /** The user's bound cards and the fee rate, as withdraw_data gives them. */
    protected static JsonObject withdrawData(Token user) throws Exception {
        return post(user, API + "apiepay&act=withdraw_data").getAsJsonObject("data");
    }

    /** Row i of the list, as the list draws it. */
    protected static View row(ListView list, int i) {
        // A null convert view asks the adapter for a fresh row, so rows that are not on screen can
        // be read too.
        return list.getAdapter().getView(i, null, list);
    }

    /** Picks the region rows with the given names, one level after another. */
    protected static ChoiseAreActivity pick(ChoiseAreActivity picker, String... names) {
        ListView list = picker.findViewById(R.id.choise_are_listview);
        for (String name : names) {
            // The adapter is set only once a level's rows arrive; each tap loads the next level,
            // so every name is awaited separately.
            waitFor("the region " + name, () -> list.getAdapter() != null && position(list, name) >= 0);
            int at = position(list, name);
            shadowOf(list).performItemClick(at);
        }
        // The picker finishes itself only after a leaf is picked; if the last name is not a leaf,
        // this wait fails.
        waitFor("the picker to close", picker::isFinishing);
        return picker;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) row(list, i).findViewById(R.id.item_position_tv)).getText().toString())) {
                return i;
            }
        }
        // No row has the name yet; the wait above keeps polling.
        return -1;
    }

    /** The bytes of a picture that the server serves. */
    protected static byte[] picture(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The status is checked before reading, so a missing picture fails with its URL as the
        // message.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
