/*
 * Checks bank-card binding from the settings screen: an empty card list, choosing a bank in the
 * picker, filling in the card form, and deleting the card again. Each step is confirmed on screen
 * and in the withdrawal data the server returns, whose bank_lists array holds the bound cards.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.AddCardActivity;
import com.fenvinor.jafubao.activities.BankClassifyActivity;
import com.fenvinor.jafubao.activities.CardActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Bank cards: the list, binding one through the bank picker, and deleting it. */
public class AccountCardTest extends AccountTest {

    @Test
    public void cardIsBoundAndDeleted() throws Exception {
        Token user = newUser();
        SettingActivity setting = setting(user);
        CardActivity cards = open(setting, R.id.setting_blank_card, CardActivity.class);
        ListView list = cards.findViewById(R.id.card_listview);
        waitFor("the empty list", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        AddCardActivity add = open(cards, R.id.card_add, AddCardActivity.class);
        // the bank row opens the picker once the banks have arrived
        waitFor("the bank list", () -> {
            add.findViewById(R.id.add_card_bank_region).performClick();
            return shadowOf(add).peekNextStartedActivity() != null;
        });
        BankClassifyActivity banks = next(add, BankClassifyActivity.class);
        // The first bank in the picker is the one the form is then expected to show.
        shadowOf((ListView) banks.findViewById(R.id.bank_classify_listview)).performItemClick(0);
        returnResult(add, banks);
        assertEquals("中国工商银行", text(add, R.id.add_card_bank_tv));
        type(add, R.id.add_card_name_edt, "张三");
        type(add, R.id.add_card_number_edt, "6222020200112233445");
        type(add, R.id.add_card_bank_edt, "深圳分行");
        click(add, R.id.add_card_bind_btn);
        waitForToast("绑定成功!");
        JsonObject card = withdrawData(user).getAsJsonArray("bank_lists").get(0).getAsJsonObject();
        assertEquals("中国工商银行", card.get("bank_name").getAsString());
        assertEquals("6222020200112233445", card.get("bank_num").getAsString());

        // Handing the form's result back to the card list is followed by waiting for the list to
        // hold the new card.
        returnResult(cards, add);
        waitFor("the bound card", () -> list.getAdapter().getCount() == 1);
        // The row label is the bank name with the last four digits of the card number in brackets,
        // so a number ending 3445 gives (3445).
        assertEquals("中国工商银行(3445)", ((TextView) row(list, 0).findViewById(R.id.item_bank_card_name)).getText().toString());
        row(list, 0).findViewById(R.id.item_bank_card_delete).performClick();
        waitForToast("删除成功！");
        waitFor("the empty list", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, withdrawData(user).getAsJsonArray("bank_lists").size());
    }
}
