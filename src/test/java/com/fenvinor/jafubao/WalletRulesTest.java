/*
 * Checks that the wallet's screens refuse bad input with the right message, and that the server
 * refuses the same requests when they are sent to it directly. Each test walks a screen through
 * its checks in the order the screen applies them, waiting for each toast before entering the next
 * mistake. Most tests then confirm that balances or logs stayed as they were. Direct calls through
 * call and post show the server's own answer, so each rule is checked both in the app and behind
 * it. One real transfer also confirms that a movement is recorded on both sides of the ledger.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.fenvinor.jafubao.activities.AddCardActivity;
import com.fenvinor.jafubao.activities.BandingActivity;
import com.fenvinor.jafubao.activities.BandingOilCartActivity;
import com.fenvinor.jafubao.activities.BreakEggsActivity;
import com.fenvinor.jafubao.activities.GoldActivity;
import com.fenvinor.jafubao.activities.GoldConversionActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.PayCarActivity;
import com.fenvinor.jafubao.activities.PayOilActivity;
import com.fenvinor.jafubao.activities.PayPhoneActivity;
import com.fenvinor.jafubao.activities.PointsActivity;
import com.fenvinor.jafubao.activities.PointsRechargeActivity;
import com.fenvinor.jafubao.activities.PointsTransferActivity;
import com.fenvinor.jafubao.activities.TransferAmountActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The rules the wallet's jobs rest on: the checked mistakes of each screen and the server's refusals. */
public class WalletRulesTest extends WalletTest {

    @Test
    public void transferRefusesOneselfUnknownUsersAndBadPayments() throws Exception {
        Token payee = member("0");
        Token user = member("100");
        PointsTransferActivity transfer = open(open(main(user, 4), R.id.my_points_region, PointsActivity.class),
                R.id.points_transfer, PointsTransferActivity.class);
        // Scanning one's own id is refused, and the same scanner then accepts a new scan of an id
        // that no account has.
        scan(transfer, user.getUser_id());
        waitForToast("不能转账给自己！");
        scan(transfer, "99999999");
        waitForToast("用户不存在！");
        // Only an existing user other than oneself leads on to the amount form.
        scan(transfer, payee.getUser_id());
        TransferAmountActivity amount = awaitNext(transfer, TransferAmountActivity.class);
        // An empty amount is stopped before any pay password is asked for.
        click(amount, R.id.transfer_amount_confirm);
        waitForToast("转账金额不能为空!");
        type(amount, R.id.transfer_amount_edt, "500");
        click(amount, R.id.transfer_amount_confirm);
        // A three-digit password trips the length check, and a six-digit wrong one is refused as
        // incorrect.
        payPassword("123");
        waitForToast("支付密码最小为6位!");
        payPassword("135790");
        waitForToast("支付密码错误！");
        // With the right password, the 500 requested exceeds the 100 held, so the final refusal is
        // for the balance.
        click(amount, R.id.transfer_amount_confirm);
        payPassword(PAY);
        waitForToast("余额不足！");
        // None of the failed attempts moved points in either direction.
        assertEquals("100", info(user, "money"));
        assertEquals("0", info(payee, "money"));

        // a change leaves an entry on both sides of the ledger
        post(user, API + "apiepay&act=out", "to_user", payee.getUser_id(), "to_money", "25", "pay_password", PAY, "remark", "房租");
        JsonObject out = list(user, "apiepay&act=logall_outlay", "epaylog_lists", "1").get(0).getAsJsonObject();
        assertEquals("25", out.get("money").getAsString());
        assertEquals("outlay", out.get("money_flow").getAsString());
        JsonArray in = list(payee, "apiepay&act=logall", "epaylog_lists", "1");
        // The payee's full log holds exactly one entry, the income from this transfer.
        assertEquals(1, in.size());
        assertEquals("income", in.get(0).getAsJsonObject().get("money_flow").getAsString());
        assertEquals("75", info(user, "money"));
    }

    @Test
    public void rechargeAndWithdrawalCheckTheAmount() throws Exception {
        Token user = member("100");
        PointsActivity points = open(main(user, 4), R.id.my_points_region, PointsActivity.class);
        PointsRechargeActivity recharge = open(points, R.id.points_recharge, PointsRechargeActivity.class);
        // Waiting for a rate label makes sure the screen has loaded before its checks are tried.
        waitFor("the rate", () -> text(recharge, R.id.points_recharge_tv10).equals("10积分"));
        // The checks fire in this order: payment method first, then an empty amount, then more
        // than two decimals, then text that is not a number.
        click(recharge, R.id.points_recharge_confirm);
        waitForToast("请选择支付方式!");
        ((CheckBox) recharge.findViewById(R.id.points_recharge_cb0)).setChecked(true);
        click(recharge, R.id.points_recharge_confirm);
        waitForToast("请输入金额!");
        // 1.234 has three decimals, so it is refused even though it is a valid number.
        type(recharge, R.id.points_recharge_input, "1.234");
        click(recharge, R.id.points_recharge_confirm);
        waitForToast("金额最多位两位小数!");
        type(recharge, R.id.points_recharge_input, "abc");
        click(recharge, R.id.points_recharge_confirm);
        waitForToast("充值金额不正确！");

        // no bound card: the cash button leads to binding one
        click(points, R.id.points_cash);
        // With no card bound, the cash button must open the card form instead of the withdrawal
        // screen.
        awaitNext(points, AddCardActivity.class);
        // Asked directly to withdraw while the member has no card bound, the server answers that a
        // card must be chosen.
        assertEquals("请选择银行卡", call(user, "apiepay&act=withdraw", "bank_id", "1", "tx_money", "10",
                "post_zf_pass", PAY));
    }

    @Test
    public void paidServicesCheckTheirInput() throws Exception {
        Token user = member("100");
        MainActivity main = main(user, 4);
        PayPhoneActivity phone = open(main, R.id.my_payPhone, PayPhoneActivity.class);
        // A ten-digit number is refused on the screen, and the server gives its own refusal for a
        // three-digit one.
        type(phone, R.id.pay_phone_num, "1381234567");
        click(phone, R.id.pay_phone_confirm);
        waitForToast("手机号格式不正确！");
        assertEquals("手机号格式不正确", call(user, "apirecharge&act=telRecharge", "telnum", "123", "account", "10",
                "pay_password", PAY));

        PayCarActivity car = open(main, R.id.my_payCar, PayCarActivity.class);
        settle(100);
        type(car, R.id.pay_car0_name, "张三");
        type(car, R.id.pay_car0_phone, "13812345678");
        // With name and phone filled in but no invoice picture, the submit is refused for the
        // missing invoice.
        click(car, R.id.pay_car0_submit);
        waitForToast("请上传购车发票!");
        close(car);

        PayOilActivity oil = open(main, R.id.my_payOil, PayOilActivity.class);
        BandingOilCartActivity bind = open(open(oil, R.id.pay_oil_banding, BandingActivity.class),
                R.id.banding_oil_shiyou, BandingOilCartActivity.class);
        type(bind, R.id.pay_oil_cart_name, "张三");
        // Five digits fail the length check before the number itself is examined.
        type(bind, R.id.pay_oil_cart_num, "90001");
        click(bind, R.id.pay_oil_cart_confirm);
        waitForToast("请输入大与6位的卡号!");
        // The same 16-digit number that binds under the other company's button in the fuel-card
        // test is refused here, and the server also refuses it for type 2.
        type(bind, R.id.pay_oil_cart_num, "1000113500012345");
        click(bind, R.id.pay_oil_cart_confirm);
        waitForToast("油卡卡号不正确!");
        assertEquals("油卡卡号不正确", call(user, "apisinopec&act=add", "type", "2", "refue_name", "张三",
                "refueling", "1000113500012345", "mobile", "13812345678", "zf_pass", PAY));
        close(oil, bind);

        // a card whose yearly fee is unpaid takes no top-up
        post(user, API + "apisinopec&act=add", "type", "2", "refue_name", "张三", "refueling", "9000113500012345",
                "mobile", "13812345678", "zf_pass", PAY);
        PayOilActivity unpaid = open(main, R.id.my_payOil, PayOilActivity.class);
        // The card's row becomes visible only once the fuel screen has loaded the bound card.
        waitFor("the card", () -> unpaid.findViewById(R.id.pay_oil_region1).getVisibility() == View.VISIBLE);
        click(unpaid, R.id.pay_oil_region1);
        click(unpaid, R.id.pay_oil_confirm);
        payPassword(PAY);
        waitForToast("油卡服务已到期，请先续费!");
        // The refused top-up leaves the 100 points untouched, and the binding itself cost nothing.
        assertEquals("100", info(user, "money"));
    }

    @Test
    public void coinsRefuseWhatTheBalanceDoesNotCover() throws Exception {
        Token user = member("100");
        MainActivity main = main(user, 4);
        GoldConversionActivity conversion = open(open(main, R.id.my_gold_region, GoldActivity.class),
                R.id.gold_conversion, GoldConversionActivity.class);
        // A member with no coins has zero shares to convert, so confirming is refused before any
        // password is asked for.
        waitFor("the count", () -> text(conversion, R.id.gold_conversion_total).equals("可转股数:0"));
        click(conversion, R.id.gold_conversion_confirm);
        waitForToast("可转股数为0!");
        // Asked directly for one gold share, the server refuses it as more than the allowed count.
        assertEquals("超过可转股数", call(user, "apistock&act=buy_stock", "silver_to_stock", "", "gold_to_stock", "1",
                "pay_password", PAY));
        // Buying 101 silver with only 100 points is refused as beyond the balance.
        assertEquals("余额不足", post(user, API + "apisilver&act=buy_silver", "money", "101", "pay_password", PAY)
                .get("msg").getAsString());

        BreakEggsActivity eggs = open(main, R.id.my_breakEggs, BreakEggsActivity.class);
        // Smashing costs 10 gold coins, and this member has none.
        waitFor("the costs", () -> text(eggs, R.id.break_eggs_left_num).equals("10金币来砸我"));
        click(eggs, R.id.break_eggs_gold);
        waitForToast("余额不足！");
        // The empty gold log shows that the refused smash spent nothing.
        assertEquals(0, list(user, "apiepay&act=gold_logall", "integral_log", "1").size());
    }
}
