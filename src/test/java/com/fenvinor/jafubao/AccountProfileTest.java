/*
 * Checks the settings and personal screens against the user info the server returns: the user name
 * and account line, the true name and ID number entered through dialogs, the nickname, the
 * referral code with its QR picture, and the avatar upload. Edits go through input dialogs, which
 * answer fills in and confirms. The offline tests check that a failed request still dismisses the
 * loading dialog or shows the network-down toast.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.PersonActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and the personal screen: true name, ID number, nickname, avatar and referral code. */
public class AccountProfileTest extends AccountTest {

    /** Types into the dialog that is showing and confirms it. */
    private static void answer(int field, String text, int confirm) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opens the wanted dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.findViewById(confirm).performClick();
    }

    @Test
    public void settingsAndPersonalScreenEditTheProfile() throws Exception {
        Token user = newUser();
        JsonObject info = info(user);
        SettingActivity setting = setting(user);
        assertEquals(info.get("user_name").getAsString(), text(setting, R.id.setting_username));
        // The account line is the phone number after the "账号:" prefix.
        assertEquals("账号:" + info.get("phone_mob").getAsString(), text(setting, R.id.setting_phone));

        click(setting, R.id.setting_truename_region);
        answer(R.id.input_truename_edt, "张三", R.id.input_truename_confirm);
        waitFor("the true name", () -> text(setting, R.id.setting_truename).equals("张三"));
        click(setting, R.id.setting_idnumber_region);
        answer(R.id.input_idnumber_edt, "11010519491231002X", R.id.input_idnumber_confirm);
        waitFor("the ID number", () -> text(setting, R.id.setting_idnumber).equals("11010519491231002X"));
        // The true name is saved on the server as real_name.
        assertEquals("张三", info(user, "real_name"));

        PersonActivity person = open(setting, R.id.setting_person, PersonActivity.class);
        assertEquals(info.get("phone_mob").getAsString(), text(person, R.id.person_acount));
        assertEquals("张三", text(person, R.id.person_name));
        click(person, R.id.person_nickname);
        answer(R.id.input_nickname_edt, "小张", R.id.input_nickname_confirm);
        waitForToast("修改成功!");
        assertEquals("小张", text(person, R.id.person_nicknameTv));
        // The nickname is stored as the account's user_name, the same field the settings screen
        // shows.
        assertEquals("小张", info(user, "user_name"));

        // referral code and its QR picture
        waitFor("the referral code", () -> person.findViewById(R.id.person_extension_code).hasOnClickListeners());
        click(person, R.id.person_extension_code);
        JsonObject refer = post(user, MEMBER + "getrefer").getAsJsonObject("data");
        assertEquals("推广码:" + refer.get("refer").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.extension_code)).getText().toString());
        // picture is given the code value from the referral call; a non-empty result shows the QR
        // picture is served.
        assertTrue(picture(refer.get("code").getAsString()).length > 0);
    }

    @Test
    public void personalScreenOpenedOfflineClosesItsLoadingDialog() throws Exception {
        SettingActivity setting = setting(newUser());
        offline(true);
        // Going offline before the screen opens makes its referral code request fail, and the
        // loading dialog must close anyway.
        open(setting, R.id.setting_person, PersonActivity.class);
        waitFor("the failed referral code", () -> !loading());
    }

    @Test
    public void nicknameSentOfflineClosesItsLoadingDialog() throws Exception {
        PersonActivity person = open(setting(newUser()), R.id.setting_person, PersonActivity.class);
        waitFor("the referral code", () -> person.findViewById(R.id.person_extension_code).hasOnClickListeners());
        offline(true);
        click(person, R.id.person_nickname);
        answer(R.id.input_nickname_edt, "小张", R.id.input_nickname_confirm);
        // The loading dialog is up right after confirming and must close once the request fails.
        assertTrue(loading());
        waitFor("the failed nickname", () -> !loading());
    }

    @Test
    public void aTrueNameOrIdNumberThatCannotBeSentSaysTheNetworkIsDown() throws Exception {
        SettingActivity setting = setting(newUser());
        // no active network, and connections fail
        shadowOf((ConnectivityManager) setting.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline(true);
        click(setting, R.id.setting_truename_region);
        answer(R.id.input_truename_edt, "张三", R.id.input_truename_confirm);
        waitForToast("网络不可用！");
        // Clearing the recorded toasts makes the second wait need a new toast from the ID number
        // dialog.
        ShadowToast.reset();
        click(setting, R.id.setting_idnumber_region);
        answer(R.id.input_idnumber_edt, "11010519491231002X", R.id.input_idnumber_confirm);
        waitForToast("网络不可用！");
    }

    @Test
    public void avatarIsUploadedAndServedBack() throws Exception {
        Token user = newUser();
        SettingActivity setting = setting(user);
        PersonActivity person = open(setting, R.id.setting_person, PersonActivity.class);
        click(person, R.id.person_change_headimg);
        // The first choice in the picture dialog opens the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_item01).performClick();
        // the gallery and the cropper are system screens: hand back what they would
        ShadowActivity.IntentForResult gallery = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery answers with an image uri, after which the screen starts the crop action on
        // it.
        returnResult(person, gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropper hands the picture back as a bitmap in the "data" extra; a blank 48 by 48 one
        // is enough to upload.
        returnResult(person, crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        waitForToast("上传成功!");

        String portrait = info(user, "portrait");
        // The saved portrait is a path under uploads/, served from the image host.
        assertTrue(portrait, portrait.startsWith("uploads/"));
        assertTrue(picture("http://img.shop.example/" + portrait).length > 0);
    }
}
