/*
 * Drives the address-book screens end to end against the test server and checks both what the
 * screens show and what the server stored. Each test starts from a fresh user and walks the
 * activities as a user would. It then reads the saved addresses back with a member API call. The
 * region picker hands back its choice as one space-joined string, which the new-address screen
 * displays and saves.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.AddressManageActivity;
import com.fenvinor.jafubao.activities.ChangeAddressActivity;
import com.fenvinor.jafubao.activities.ChoiseAreActivity;
import com.fenvinor.jafubao.activities.NewAddressActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonArray;

import org.junit.Test;

/** The address book: list, add with the region picker, edit, set the default and delete. */
public class AccountAddressTest extends AccountTest {

    /**
     * Fetches the user's saved addresses in the order the server lists them; the tests index into
     * this array expecting that order to match the list rows.
     */
    private static JsonArray addresses(Token user) throws Exception {
        return post(user, MEMBER + "getaddress").getAsJsonObject("data").getAsJsonArray("address");
    }

    @Test
    public void aRegionLevelThatFailedToLoadIsAskedForAgain() throws Exception {
        signIn(newUser());
        ChoiseAreActivity picker = start(ChoiseAreActivity.class);
        waitForText(picker, "广东省");
        // Going offline only after the provinces are shown makes the next level, the cities, the
        // one whose load fails.
        offline(true);
        tap(picker, "广东省");
        waitFor("the failed level", () -> !loading());
        offline(false);
        // Picking the same province again must succeed, so the picker has to fetch the failed
        // level anew rather than keep the empty answer.
        pick(picker, "广东省", "深圳市", "福田区");
        assertEquals("广东省 深圳市 福田区", shadowOf(picker).getResultIntent().getStringExtra("are"));
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        Token user = newUser();
        SettingActivity setting = setting(user);
        AddressManageActivity manage = open(setting, R.id.setting_manage_address, AddressManageActivity.class);
        ListView list = manage.findViewById(R.id.address_manage_listview);
        // The adapter is set only when the first load answers, so a null adapter means not loaded
        // yet, not an empty list.
        waitFor("the empty list", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        NewAddressActivity add = open(manage, R.id.address_manage_add, NewAddressActivity.class);
        type(add, R.id.new_address_receiver, "李四");
        type(add, R.id.new_address_phone, "13700001111");
        type(add, R.id.new_addres_choise_are_detail, "深南大道1号");
        // pick returns the picker itself, whose result intent is then delivered to the new-address
        // screen as if the picker had finished.
        returnResult(add, pick(open(add, R.id.new_addres_choise_are, ChoiseAreActivity.class), "广东省", "深圳市", "福田区"));
        assertEquals("广东省 深圳市 福田区", text(add, R.id.new_addres_choise_are_tv));
        click(add, R.id.new_addres_choise_are_save);
        waitForToast("保存成功");
        assertEquals("311", addresses(user).get(0).getAsJsonObject().get("region_id").getAsString());

        // back on the list, which reloads when it shows again
        manage.onResume();
        waitFor("the new address", () -> list.getAdapter().getCount() == 1);
        View first = row(list, 0);
        assertEquals("李四", ((TextView) first.findViewById(R.id.item_address_name)).getText().toString());
        // The detail line is the region string followed by the street, separated by one space.
        assertEquals("广东省 深圳市 福田区 深南大道1号", ((TextView) first.findViewById(R.id.item_address_detail)).getText().toString());
        first.findViewById(R.id.item_address_edit).performClick();
        ChangeAddressActivity change = next(manage, ChangeAddressActivity.class);
        type(change, R.id.change_addres_choise_are_detail, "深南大道2号");
        click(change, R.id.change_addres_choise_are_change);
        waitForToast("修改成功!");
        assertEquals("深南大道2号", addresses(user).get(0).getAsJsonObject().get("address").getAsString());

        // The second address is added through the API rather than the screen, with default set to
        // 0 so the default switch below has something to move.
        post(user, MEMBER + "addaddress", "consignee", "王五", "phone_mob", "13700002222", "region_id", "401",
                "region_name", "浙江省 杭州市 西湖区", "address", "文三路3号", "default", "0");
        manage.onResume();
        waitFor("two addresses", () -> list.getAdapter().getCount() == 2);
        row(list, 1).findViewById(R.id.item_address_checkbox).performClick();
        waitFor("the new default", () -> ((CheckBox) row(list, 1).findViewById(R.id.item_address_checkbox)).isChecked());
        // Ticking the second row makes it the default and clears the flag on the first one.
        assertEquals("1", addresses(user).get(1).getAsJsonObject().get("default").getAsString());
        assertEquals("0", addresses(user).get(0).getAsJsonObject().get("default").getAsString());

        row(list, 0).findViewById(R.id.item_address_delete).performClick();
        waitForToast("删除成功!");
        // The row count is read straight after the toast, so the deleted row leaves the list
        // without a reload; the address added through the API is the one left.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王五", addresses(user).get(0).getAsJsonObject().get("consignee").getAsString());
    }
}
