/*
 * Walks each points-paid service from the main screen through to payment, and checks the points
 * taken and any integral credited. Most tests wait on screen text or visibility before clicking,
 * because rates, cards and products arrive asynchronously, and then confirm the result through the
 * server. When a flow opens a new screen on success, as fuel-card binding does, the test hands off
 * to the new activity and closes the old ones, so later clicks land on the live screen. Two
 * private helpers fill the car-insurance forms up to the password, which lets tests vary what
 * happens after submission. The last test checks that a failed first load of gift cards does not
 * leave the loading dialog showing.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.BandingActivity;
import com.fenvinor.jafubao.activities.BandingOilCartActivity;
import com.fenvinor.jafubao.activities.GiftCardsActivity;
import com.fenvinor.jafubao.activities.GiftCardsStoreActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.PayCarActivity;
import com.fenvinor.jafubao.activities.PayOilActivity;
import com.fenvinor.jafubao.activities.PayPhoneActivity;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10–13: phone top-up, fuel cards, car insurance and gift cards, all paid in points. */
public class WalletServicesTest extends WalletTest {

    @Test
    public void phoneTopUpChargesPointsAtTheRate() throws Exception {
        Token user = member("100");
        PayPhoneActivity phone = open(main(user, 4), R.id.my_payPhone, PayPhoneActivity.class);
        // The first tile is selected on load and costs 10.20 points.
        waitFor("the rate", () -> text(phone, R.id.pay_phone_points).equals("10.20积分"));
        assertEquals("话费充值一般10分钟内到账，月初月末可能延迟。", text(phone, R.id.pay_phone_note));
        clickRow(phone, R.id.pay_phone_recycle, 2, 0);
        // Row 2 costs 30.60, three times the first tile, and this is the amount the password then
        // pays.
        assertEquals("30.60积分", text(phone, R.id.pay_phone_points));
        type(phone, R.id.pay_phone_num, "13812345678");
        click(phone, R.id.pay_phone_confirm);
        payPassword(PAY);
        waitForToast("充值成功!");
        // Paying 30.6 out of 100 leaves 69.4, and the same 30.6 is credited to integral.
        waitForBalance("points", UserResult.DataBean::getMoney, "69.4");
        assertEquals("30.6", info(user, "integral"));
    }

    @Test
    public void fuelCardIsBoundRenewedEditedAndToppedUp() throws Exception {
        Token user = member("200");
        PayOilActivity oil = open(main(user, 4), R.id.my_payOil, PayOilActivity.class);
        // A member without a card sees the empty state, and its binding button leads on to the
        // company choice.
        waitFor("no card yet", () -> oil.findViewById(R.id.pay_oil_fail).getVisibility() == View.VISIBLE);
        BandingActivity cards = open(oil, R.id.pay_oil_banding, BandingActivity.class);
        BandingOilCartActivity bind = open(cards, R.id.banding_oil_shihua, BandingOilCartActivity.class);
        waitFor("the notice", () -> text(bind, R.id.pay_oil_cart_msg).startsWith("请填写本人加油卡"));
        type(bind, R.id.pay_oil_cart_name, "张三");
        type(bind, R.id.pay_oil_cart_num, "1000113500012345");
        type(bind, R.id.pay_oil_cart_phone, "13812345678");
        click(bind, R.id.pay_oil_cart_confirm);
        // The binding is paid with the pay password and, on success, opens a new fuel screen.
        payPassword(PAY);
        waitForToast("绑定成功!");
        PayOilActivity bound = next(bind, PayOilActivity.class);
        // The screens opened before the binding are closed, leaving only the new fuel screen,
        // which must show the bound card.
        close(oil, cards, bind);
        waitFor("the card", () -> bound.findViewById(R.id.pay_oil_region0).getVisibility() == View.VISIBLE);

        // a new card's yearly fee is paid through renew
        BandingActivity mine = open(bound, R.id.pay_oil_card, BandingActivity.class);
        assertEquals("中国石化1000113500012345", text(mine, R.id.banding_oil_label0));
        // Renewing charges the yearly fee, so 200 becomes 190.
        click(mine, R.id.banding_oil_pay0);
        payPassword(PAY);
        waitForToast("续费成功!");
        assertEquals("190", info(user, "money"));
        close(mine);

        BandingActivity again = open(bound, R.id.pay_oil_card, BandingActivity.class);
        BandingOilCartActivity edit = open(again, R.id.banding_oil_shihua, BandingOilCartActivity.class);
        type(edit, R.id.pay_oil_cart_name, "李四");
        // Changing only the name is saved without asking for a pay password.
        click(edit, R.id.pay_oil_cart_confirm);
        waitForToast("修改成功!");
        PayOilActivity edited = next(edit, PayOilActivity.class);
        close(bound, again, edit);
        JsonObject card = post(user, API + "apisinopec&act=index").getAsJsonObject("data")
                .getAsJsonArray("refueling_infos").get(0).getAsJsonObject();
        // The server's card list confirms the new name, and the sate field reads 1 after the
        // renewal.
        assertEquals("李四", card.get("refue_name").getAsString());
        assertEquals("1", card.get("sate").getAsString());

        waitFor("the card", () -> edited.findViewById(R.id.pay_oil_region0).getVisibility() == View.VISIBLE);
        click(edited, R.id.pay_oil_region0);
        // This card's top-up costs 105.00 points, so 190 falls to 85. Integral reaches 115, which
        // is the 10 paid for renewal plus the 105.
        assertEquals("105.00积分", text(edited, R.id.pay_oil_points));
        click(edited, R.id.pay_oil_confirm);
        payPassword(PAY);
        waitForToast("充值成功!");
        assertEquals("85", info(user, "money"));
        assertEquals("115", info(user, "integral"));
        // the binding's password went to the binding screen alone: the top-up screen below sent nothing
        assertFalse("a top-up went with the binding", ShadowToast.showedToast("油卡不存在!"));
    }

    @Test
    public void carInsuranceIsAppliedForWithTheInvoiceOrThePlate() throws Exception {
        Token user = member("1000");
        MainActivity main = main(user, 4);
        PayCarActivity car = applyWithInvoice(main);
        waitForToast("提交成功，我们会尽快与你联系!");
        // The invoice application of 300 takes the balance from 1000 to 700.
        assertEquals("700", info(user, "money"));
        close(car);

        PayCarActivity plate = applyWithPlate(main);
        // The screen closes itself once the plate application is accepted, and 200 more leaves
        // 500.
        waitFor("the second application", () -> plate.isFinishing());
        waitForBalance("points", UserResult.DataBean::getMoney, "500");
    }

    @Test
    public void carInsuranceSentJustBeforeLeavingTheScreenGoesThrough() throws Exception {
        MainActivity main = main(member("1000"), 4);
        PayCarActivity car = applyWithInvoice(main);
        // the user leaves once the invoice is on its way: the screen deletes its copy as it closes
        Thread.sleep(1000);
        close(car);
        waitForBalance("points", UserResult.DataBean::getMoney, "700");
        // The plate application, closed straight after payment, must likewise take another 200.
        close(applyWithPlate(main));
        waitForBalance("points", UserResult.DataBean::getMoney, "500");
    }

    /** Applies for car insurance with an invoice picture, up to the pay password. */
    private PayCarActivity applyWithInvoice(MainActivity main) throws Exception {
        PayCarActivity car = open(main, R.id.my_payCar, PayCarActivity.class);
        settle(100);
        type(car, R.id.pay_car0_name, "张三");
        type(car, R.id.pay_car0_phone, "13812345678");
        type(car, R.id.pay_car0_id, "110101199001011234");
        type(car, R.id.pay_car0_amount, "300");
        // Tapping the invoice region opens a picture chooser, and the intent behind it must be
        // GET_CONTENT.
        click(car, R.id.pay_car0_ticket_region);
        assertEquals(Intent.ACTION_GET_CONTENT, pickPicture(car).getAction());
        click(car, R.id.pay_car0_submit);
        payPassword(PAY);
        return car;
    }

    /** Applies for car insurance with the plate and engine numbers, up to the pay password. */
    private PayCarActivity applyWithPlate(MainActivity main) {
        PayCarActivity plate = open(main, R.id.my_payCar, PayCarActivity.class);
        // The second region switches the form to its plate variant, whose fields use their own
        // ids.
        click(plate, R.id.pay_car_region1);
        settle(100);
        type(plate, R.id.pay_car1_name, "张三");
        type(plate, R.id.pay_car1_phone, "13812345678");
        type(plate, R.id.pay_car_num, "京A12345");
        type(plate, R.id.pay_car_num1, "E1234567");
        type(plate, R.id.pay_car1_id, "110101199001011234");
        type(plate, R.id.pay_car1_amount, "200");
        click(plate, R.id.pay_car1_submit);
        payPassword(PAY);
        return plate;
    }

    @Test
    public void giftCardsAreBoughtAndListed() throws Exception {
        Token user = member("200");
        GiftCardsActivity cards = open(main(user, 4), R.id.my_payPlane, GiftCardsActivity.class);
        // The non-null check keeps a zero row count from passing before the list view is in place.
        waitFor("no cards", () -> rows(cards, R.id.gift_cards_recycle) == 0 && cards.findViewById(R.id.gift_cards_recycle) != null);
        GiftCardsStoreActivity store = open(cards, R.id.gift_cards_store, GiftCardsStoreActivity.class);
        // Once loaded, the store lists four products.
        waitFor("the products", () -> rows(store, R.id.gift_cards_store_recycle) == 4);
        // Adding on row 2 raises its quantity from 1 to 2, as the rebind checks below show.
        clickRow(store, R.id.gift_cards_store_recycle, 2, R.id.item_gift_cards_list_add);
        // the row reused for another product shows that product's quantity, and its own again
        RecyclerView list = store.findViewById(R.id.gift_cards_store_recycle);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        TextView number = row.findViewById(R.id.item_gift_cards_list_number);
        rebind(row, list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("1", number.getText().toString());
        rebind(row, row);
        assertEquals("2", number.getText().toString());
        // Buying row 2 at quantity 2 costs 196 points, leaving 4 of the 200, and yields two cards.
        clickRow(store, R.id.gift_cards_store_recycle, 2, R.id.item_gift_cards_list_buy);
        payPassword(PAY);
        waitForToast("购买成功!");
        // Returning the store's result makes the card list reload and show both new cards.
        returnResult(cards, store);
        waitFor("the cards", () -> rows(cards, R.id.gift_cards_recycle) == 2);
        assertEquals("4", info(user, "money"));
        JsonObject bought = list(user, "apigift_card&act=my_card", "products", "1").get(0).getAsJsonObject();
        assertEquals("超市购物卡", bought.get("card_name").getAsString());
        // Each issued card number is 16 characters long.
        assertEquals(16, bought.get("card_no").getAsString().length());
    }

    @Test
    public void aFailedFirstLoadOfGiftCardsClosesTheLoadingDialog() throws Exception {
        signIn(newUser());
        // With the network off, the first page request fails, and the wait passes only once the
        // loading dialog is gone.
        offline(true);
        start(GiftCardsActivity.class);
        waitFor("the failed first page", () -> !loading());
    }
}
