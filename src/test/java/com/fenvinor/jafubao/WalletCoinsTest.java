/*
 * Sets up users through direct API posts with the pay password, then checks what the gold, silver,
 * bill and egg screens show and what the API reports afterwards. The figures follow from the
 * posts. Points buy silver at 1:10. One share costs 100 gold or 1000 silver. The phone top-up
 * gives 102 gold. Two tests clear the cached user data before opening a screen and then fetch the
 * user info, to check that the screen fills in once the data arrives. Bill lists are paged through
 * the same failed-load-then-scroll path as the shop lists.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.BreakEggsActivity;
import com.fenvinor.jafubao.activities.GoldActivity;
import com.fenvinor.jafubao.activities.GoldBillActivity;
import com.fenvinor.jafubao.activities.GoldConversionActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.SilverActivity;
import com.fenvinor.jafubao.activities.SilverRechargeActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 6–9 and 14: gold and silver with their stock, conversion to stock, coin bills, silver
 * bought with points and the egg lottery. Gold is earned by spending points on the paid services.
 */
public class WalletCoinsTest extends WalletTest {

    /** A user with 1000 points who spent 100 yuan of phone top-up (102 points, so 102 gold). */
    private static Token withGold() throws Exception {
        Token user = member("1000");
        // The top-up goes straight to the API with the pay password, so no screen is involved in
        // earning the gold.
        post(user, API + "apirecharge&act=telRecharge", "telnum", "13812345678", "account", "100", "pay_password", PAY);
        return user;
    }

    @Test
    public void goldAndSilverScreensShowBalanceAndStock() throws Exception {
        Token user = withGold();
        // 200 points buy 2000 silver. One share from silver at 1000 each then leaves the 1000
        // asserted below.
        post(user, API + "apisilver&act=buy_silver", "money", "200", "pay_password", PAY);
        post(user, API + "apistock&act=buy_stock", "silver_to_stock", "1", "gold_to_stock", "", "pay_password", PAY);
        MainActivity main = main(user, 4);
        GoldActivity gold = open(main, R.id.my_gold_region, GoldActivity.class);
        // The gold number is asserted at once, while the stock is polled for because it arrives
        // later.
        assertEquals("102", text(gold, R.id.gold_number));
        waitFor("the stock", () -> text(gold, R.id.gold_stock).equals("1"));
        assertEquals("0.0001%", text(gold, R.id.gold_stock_rato));
        SilverActivity silver = open(main, R.id.my_silver_region, SilverActivity.class);
        assertEquals("1000", text(silver, R.id.silver_number));
        waitFor("the stock", () -> text(silver, R.id.seliver_stock).equals("1"));
    }

    @Test
    public void goldScreenRestoredWithoutTheUsersDataShowsItOnceItComes() throws Exception {
        signIn(withGold());
        // a screen that the system restores in a new process finds no user data until it is fetched
        Field data = BaseApplication.class.getDeclaredField("userResult");
        data.setAccessible(true);
        data.set(null, null);
        GoldActivity gold = start(GoldActivity.class);
        // Only this fetch brings the user data back; the screen must then update itself without
        // being reopened.
        new HttpUtils(gold).httpForUserInfo();
        waitFor("the gold", () -> text(gold, R.id.gold_number).equals("102"));
    }

    @Test
    public void goldConvertsToStockWithThePayPassword() throws Exception {
        Token user = withGold();
        GoldActivity gold = open(main(user, 4), R.id.my_gold_region, GoldActivity.class);
        GoldConversionActivity conversion = open(gold, R.id.gold_conversion, GoldConversionActivity.class);
        // 102 gold at 100 gold per share allows 1 share.
        waitFor("the count", () -> text(conversion, R.id.gold_conversion_total).equals("可转股数:1"));
        // A count far above one share, and beyond int range, must be refused with a toast before
        // the pay password is asked for.
        type(conversion, R.id.gold_conversion_num, "99999999999");
        click(conversion, R.id.gold_conversion_confirm);
        waitForToast("输入金额不能大于可转股数!");
        type(conversion, R.id.gold_conversion_num, "1");
        click(conversion, R.id.gold_conversion_confirm);
        payPassword(PAY);
        waitForToast("购买成功!");
        // 102 − 100 leaves 2 gold, and the gold screen opened earlier must refresh to show it.
        waitFor("the new balance", () -> text(gold, R.id.gold_number).equals("2"));
        waitFor("the new stock", () -> text(gold, R.id.gold_stock).equals("1"));
        // The API reports the gold balance under integral.
        assertEquals("2", info(user, "integral"));
    }

    @Test
    public void coinBillsShowAllOutlayAndIncome() throws Exception {
        Token user = withGold();
        post(user, API + "apistock&act=buy_stock", "silver_to_stock", "", "gold_to_stock", "1", "pay_password", PAY);
        post(user, API + "apisilver&act=buy_silver", "money", "10", "pay_password", PAY);
        MainActivity main = main(user, 4);
        GoldBillActivity gold = open(open(main, R.id.my_gold_region, GoldActivity.class), R.id.gold_bill, GoldBillActivity.class);
        // All gold holds two rows: the top-up income and the conversion outlay. The pay and income
        // tabs then each show one.
        waitFor("all gold", () -> rows(gold, R.id.gold_bill_recycleview) == 2);
        gold.findViewById(R.id.gold_bill_pay).performClick();
        waitFor("gold outlay", () -> rows(gold, R.id.gold_bill_recycleview) == 1);
        JsonObject outlay = list(user, "apiepay&act=gold_outlay", "integral_log", "1").get(0).getAsJsonObject();
        // The outlay records the 100 gold spent on one share.
        assertEquals("-100", outlay.get("point").getAsString());
        assertEquals("转股1股", outlay.get("remark").getAsString());
        gold.findViewById(R.id.gold_bill_income).performClick();
        waitFor("gold income", () -> rows(gold, R.id.gold_bill_recycleview) == 1);

        GoldBillActivity silver = open(open(main, R.id.my_silver_region, SilverActivity.class), R.id.silver_bill, GoldBillActivity.class);
        // Silver holds only the +100 from 10 points; nothing has been spent from it.
        waitFor("all silver", () -> rows(silver, R.id.gold_bill_recycleview) == 1);
        assertEquals("+100", list(user, "apiepay&act=silver_income", "integral_log", "1").get(0).getAsJsonObject().get("point").getAsString());
        assertEquals(0, list(user, "apiepay&act=silver_outlay", "integral_log", "1").size());
    }

    @Test
    public void aFailedPageOfCoinBillsIsAskedForAgain() throws Exception {
        Token user = member("100");
        // Eleven 1-point purchases make eleven silver income rows: one more than the first page of
        // ten.
        for (int i = 0; i < 11; i++) {
            post(user, API + "apisilver&act=buy_silver", "money", "1", "pay_password", PAY);
        }
        signIn(user);
        // flag 1 opens the bill screen on silver, where these purchases were recorded.
        GoldBillActivity silver = start(GoldBillActivity.class, new Intent().putExtra("flag", 1));
        View list = silver.findViewById(R.id.gold_bill_recycleview);
        waitFor("the first page", () -> rows(silver, R.id.gold_bill_recycleview) == 10);
        failToLoadMore(silver, list);
        scrollToEnd(silver, list);
        // The load made to fail must come back with the next scroll and bring the eleventh row.
        waitFor("the second page", () -> rows(silver, R.id.gold_bill_recycleview) == 11);
    }

    @Test
    public void silverIsBoughtWithPoints() throws Exception {
        Token user = member("100");
        SilverActivity silver = open(main(user, 4), R.id.my_silver_region, SilverActivity.class);
        SilverRechargeActivity recharge = open(silver, R.id.silver_recharge, SilverRechargeActivity.class);
        // The label shows the point balance and the 1:10 rate the purchase uses.
        waitFor("the ratio", () -> text(recharge, R.id.silver_recharge_total).equals("积分余额:100 (1:10)"));
        // An amount beyond int range must be refused with a toast.
        type(recharge, R.id.silver_recharge_num, "3000000000");
        click(recharge, R.id.silver_recharge_confirm);
        waitForToast("金额不正确!");
        type(recharge, R.id.silver_recharge_num, "10");
        click(recharge, R.id.silver_recharge_confirm);
        payPassword(PAY);
        waitForToast("充值成功!");
        // 10 points at 1:10 give 100 silver, shown on the silver screen opened before the
        // purchase.
        waitFor("the new silver", () -> text(silver, R.id.silver_number).equals("100"));
        // Points are reported under money, so 100 − 10 leaves 90.
        assertEquals("90", info(user, "money"));
    }

    @Test
    public void silverScreenWithoutACachedUserShowsTheUserOnceItArrives() throws Exception {
        Token user = signIn(member("100"));
        post(user, API + "apisilver&act=buy_silver", "money", "10", "pay_password", PAY);
        // as when the system restores the screen after ending the app's process
        BaseApplication.getInstance().setUserResult(null);
        SilverActivity silver = start(SilverActivity.class);
        new HttpUtils(silver).httpForUserInfo();
        waitFor("the user", () -> text(silver, R.id.silver_number).equals("100"));
        // No share was bought, so the silver stock must read 0.
        waitFor("the stock", () -> text(silver, R.id.seliver_stock).equals("0"));
    }

    @Test
    public void breakingAnEggCostsCoinsAndDrawsAPrize() throws Exception {
        Token user = member("100");
        // 10 points buy 100 silver, exactly the cost of one silver egg.
        post(user, API + "apisilver&act=buy_silver", "money", "10", "pay_password", PAY);
        BreakEggsActivity eggs = open(main(user, 4), R.id.my_breakEggs, BreakEggsActivity.class);
        waitFor("the costs", () -> text(eggs, R.id.break_eggs_right_num).equals("100银币来砸我"));
        assertEquals("10金币来砸我", text(eggs, R.id.break_eggs_left_num));
        click(eggs, R.id.break_eggs_silver);
        // The poll waits for a dialog that has the prize text view, not for just any dialog.
        waitFor("the prize", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String prize = ((TextView) dialog.findViewById(R.id.dialog_show)).getText().toString();
        // The draw is random, so any of the four outcomes passes.
        assertTrue(prize, Arrays.asList("谢谢参与", "20积分", "50银币", "5金币").contains(prize));
        JsonObject cost = list(user, "apiepay&act=silver_outlay", "integral_log", "1").get(0).getAsJsonObject();
        assertEquals("-100", cost.get("point").getAsString());
        assertEquals("砸银蛋", cost.get("remark").getAsString());
        if (!prize.equals("谢谢参与")) {
            // Unless the draw was a miss, the first entry of the public winner list, posted
            // without a user, must name this prize.
            JsonObject winner = post(API + "apiegg&act=elist").getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals(prize, winner.get("presentname").getAsString());
        }
    }
}
