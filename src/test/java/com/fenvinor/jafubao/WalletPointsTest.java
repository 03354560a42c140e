/*
 * Drives the points screens of a signed-in member through the app's own activities, and checks
 * each result both on screen and against the server's accounts. Every test creates members with a
 * starting balance and opens screens step by step, waiting for replies before asserting, because
 * the screens load over the network. Direct server calls through post, info and list either set up
 * data or confirm that an action really moved the points. The qrText helper decodes the picture
 * the server issues for receiving transfers, so that side can be checked without a camera.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvinor.jafubao.activities.BillActivity;
import com.fenvinor.jafubao.activities.CashActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.PointsActivity;
import com.fenvinor.jafubao.activities.PointsRechargeActivity;
import com.fenvinor.jafubao.activities.PointsTransferActivity;
import com.fenvinor.jafubao.activities.TransferAmountActivity;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1–5: points, their recharge, transfer, withdrawal and bills. */
public class WalletPointsTest extends WalletTest {

    @Test
    public void pointsScreenShowsPointsAndSelfRunPoints() throws Exception {
        MainActivity main = main(member("100"), 4);
        PointsActivity points = open(main, R.id.my_points_region, PointsActivity.class);
        assertEquals("100", text(points, R.id.points_number));
        assertEquals("(自营积分:0)", text(points, R.id.points_number0));
    }

    @Test
    public void rechargeShowsTheRateTilesAndPaymentsStayUnpaid() throws Exception {
        Token user = member("0");
        PointsRechargeActivity recharge = open(open(main(user, 4), R.id.my_points_region, PointsActivity.class),
                R.id.points_recharge, PointsRechargeActivity.class);
        // The tile labels arrive asynchronously, and this wait keeps the click from racing the
        // server's reply.
        waitFor("the rate", () -> text(recharge, R.id.points_recharge_tv50).equals("50积分"));
        click(recharge, R.id.points_recharge_number50);
        assertEquals("50", text(recharge, R.id.points_recharge_input));

        // WeChat: the server makes an unpaid order and the app hands its prepay id to the SDK
        ((CheckBox) recharge.findViewById(R.id.points_recharge_cb0)).setChecked(true);
        // Clearing the log first means the search below can only find the order made by this
        // click.
        ShadowLog.clear();
        click(recharge, R.id.points_recharge_confirm);
        // The app logs the server's order reply under this tag with a weixinpay prefix, and the
        // test reads the prepay id from that log line.
        waitFor("the WeChat order", () -> ShadowLog.getLogsForTag("M-TAG").stream().anyMatch(log -> log.msg.startsWith("weixinpay")));
        String reply = ShadowLog.getLogsForTag("M-TAG").stream().filter(log -> log.msg.startsWith("weixinpay")).findFirst().get().msg;
        // The greedy pattern keeps just the prepayid value. If the reply had no such field,
        // replaceAll would return the whole line unchanged.
        String no = reply.replaceAll(".*\"prepayid\":\"(\\w+)\".*", "$1");
        // The prepay id is sent as the trade number straight to the payment centre, which must
        // report the order unpaid.
        assertEquals("订单未支付", post("http://api.paycenter.example/Pay/orderQuery.php", "out_trade_no", no).get("msg").getAsString());

        // UnionPay: its plug-in answers that nothing was paid
        ((CheckBox) recharge.findViewById(R.id.points_recharge_cb1)).setChecked(true);
        click(recharge, R.id.points_recharge_confirm);
        waitForToast("支付失败!");
        // The balance is still 0 after both attempts, so neither payment channel credited any
        // points.
        assertEquals("0", info(user, "money"));
    }

    @Test
    public void transferScansTheOtherUsersCodeAndMovesThePoints() throws Exception {
        Token payee = member("0");
        Token user = member("100");
        PointsTransferActivity transfer = open(open(main(user, 4), R.id.my_points_region, PointsActivity.class),
                R.id.points_transfer, PointsTransferActivity.class);
        // The picture issued for type 1 must carry exactly the member's own id as its text.
        String code = post(user, API + "apiepay&act=out_qrcode", "type", "1").getAsJsonObject("data").get("qrcode_url").getAsString();
        assertEquals(user.getUser_id(), qrText(code));

        scan(transfer, payee.getUser_id());
        TransferAmountActivity amount = awaitNext(transfer, TransferAmountActivity.class);
        type(amount, R.id.transfer_amount_edt, "30");
        type(amount, R.id.transfer_amount_note, "午饭");
        click(amount, R.id.transfer_amount_confirm);
        payPassword(PAY);
        waitForToast("转账成功!");
        // Sending 30 out of 100 leaves 70, and the payee, who started at 0, ends at 30.
        waitForBalance("points", UserResult.DataBean::getMoney, "70");
        assertEquals("30", info(payee, "money"));
    }

    @Test
    public void withdrawalGoesToTheChosenCard() throws Exception {
        Token user = member("100");
        bindCard(user, "6222020200112233445");
        bindCard(user, "6228480400556677889");
        PointsActivity points = open(main(user, 4), R.id.my_points_region, PointsActivity.class);
        click(points, R.id.points_cash);
        CashActivity cash = awaitNext(points, CashActivity.class);
        // The cash screen shows the first bound card by default, identified by the last four
        // digits in brackets.
        waitFor("the cards", () -> text(cash, R.id.cash_bank_card_name).endsWith("(3445)"));
        click(cash, R.id.cash_bank_card_name);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.bank_popwindow_listview);
        // Clicking item 1 in the dialog's list picks the second bound card, and the label must
        // switch to that card's digits.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(text(cash, R.id.cash_bank_card_name).endsWith("(7889)"));
        type(cash, R.id.cash_amount, "40");
        click(cash, R.id.cash_confirm);
        payPassword(PAY);
        waitForToast("提现成功!");
        // Withdrawing 40 from 100 leaves 60.
        waitForBalance("points", UserResult.DataBean::getMoney, "60");
        // The first ledger entry names the chosen card, which proves the money went to it and not
        // to the default card.
        assertTrue(list(user, "apiepay&act=logall", "epaylog_lists", "1").get(0).getAsJsonObject()
                .get("log_text").getAsString().endsWith("(7889)"));
    }

    @Test
    public void billsShowAllOutlayAndIncomePageByPage() throws Exception {
        Token user = member("100");
        // Eleven purchases of 1 point each give eleven outlay entries, more than a first page of
        // ten rows.
        for (int i = 0; i < 11; i++) {
            post(user, API + "apisilver&act=buy_silver", "money", "1", "pay_password", PAY);
        }
        BillActivity bills = open(open(main(user, 4), R.id.my_points_region, PointsActivity.class), R.id.points_bill, BillActivity.class);
        View list = bills.findViewById(R.id.bill_recycleview);
        waitFor("the first page", () -> rows(bills, R.id.bill_recycleview) == 10);
        scrollToEnd(bills, list);
        // The full count of 12 is the eleven outlays plus the one income entry shown on the income
        // tab below.
        waitFor("the second page", () -> rows(bills, R.id.bill_recycleview) == 12);
        scrollToEnd(bills, list);
        // A second scroll past the end must load nothing more. The pause gives any stray request
        // time to land before the count is checked.
        settle(500);
        assertEquals(12, rows(bills, R.id.bill_recycleview));

        bills.findViewById(R.id.bill_income).performClick();
        waitFor("the income", () -> rows(bills, R.id.bill_recycleview) == 1);
        // The server's income log confirms that the single row is flagged as income.
        JsonArray income = list(user, "apiepay&act=logall_income", "epaylog_lists", "1");
        assertEquals("income", income.get(0).getAsJsonObject().get("money_flow").getAsString());
        bills.findViewById(R.id.bill_pay).performClick();
        waitFor("the outlay", () -> rows(bills, R.id.bill_recycleview) == 10);
        // a new tab pages again after another reached its end
        scrollToEnd(bills, list);
        // The outlay tab starts at 10 rows, and its second page adds the eleventh purchase.
        waitFor("the outlay's second page", () -> rows(bills, R.id.bill_recycleview) == 11);
    }

    @Test
    public void aFailedPageOfBillsIsAskedForAgain() throws Exception {
        Token user = member("100");
        for (int i = 0; i < 10; i++) {
            post(user, API + "apisilver&act=buy_silver", "money", "1", "pay_password", PAY);
        }
        signIn(user);
        BillActivity bills = start(BillActivity.class);
        View list = bills.findViewById(R.id.bill_recycleview);
        waitFor("the first page", () -> rows(bills, R.id.bill_recycleview) == 10);
        // After the failed load-more, a second scroll must request the same page again, raising
        // the count from 10 to 11.
        failToLoadMore(bills, list);
        scrollToEnd(bills, list);
        waitFor("the second page", () -> rows(bills, R.id.bill_recycleview) == 11);
    }

    /** Binds a bank card through the server's own call (the account's part). */
    private static void bindCard(Token user, String number) throws Exception {
        // Only the number varies between calls, so the tests tell the cards apart by their last
        // four digits.
        post(user, "http://api.shop.example/index.php?app=apiepay&act=bank_add", "short_name", "BOC",
                "bank_num", number, "account_name", "张三", "open_bank", "北京分行");
    }

    /** The text of the QR code in the picture at the URL. */
    private static String qrText(String url) throws Exception {
        // getRGB with a scan width equal to the image width returns the pixels row by row, which
        // is the layout RGBLuminanceSource reads.
        BufferedImage image = ImageIO.read(new URL(url));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // HybridBinarizer reduces the luminance to black and white. decode throws if no code is
        // found, which fails the test instead of returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }
}
