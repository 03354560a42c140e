/*
 * Covers the cart, ordering, payment and evaluation against the backend, mixing screen actions
 * with direct API calls. Each test sets up its user over the API with signIn, setPayPassword,
 * fund, cart adds and the order and finish helpers. It then drives the cart tab, OrderActivity,
 * OrderClassifyActivity or EvaluateOrderActivity, and reads the outcome back with status, orders,
 * quantities and info. Paid orders move on without any call from the test, so tests poll status
 * until it reads 30 before confirming receipt, after which it reads 40. Refusals are checked by
 * their server message through refusal.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvinor.jafubao.activities.EvaluateOrderActivity;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.OrderActivity;
import com.fenvinor.jafubao.activities.OrderClassifyActivity;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.fragments.OrderClassifyFragment;
import com.fenvinor.jafubao.views.StarBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShopOrderTest extends ShopTest {

    @Test
    public void theCartChangesQuantitiesDropsGoodsTotalsAStoreAndChecksOut() throws Exception {
        Token user = signIn(newUser());
        // Two biscuits and one phone belong to the store tapped below; the T-shirt belongs to
        // another store.
        ok(user, "apicart&act=add", "spec_id", "1021", "quantity", "2");
        ok(user, "apicart&act=add", "spec_id", "1031", "quantity", "1");
        ok(user, "apicart&act=add", "spec_id", "1071", "quantity", "1");
        MainActivity main = start(MainActivity.class);
        tapTab(main, 3);
        waitForText(main, "黄油曲奇饼干");
        assertTrue(shows(main, "纯棉T恤") && shows(main, "M 白色"));
        tap(main, "家付宝自营旗舰店");
        // Tapping the store name selects its 3 items; the total falls to 79.8 once the phone is
        // deleted, so the two biscuits cost 39.9 each and the phone 2078.8 − 79.8 = 1999.
        assertEquals("2078.8", text(main, R.id.shopping_cart_price));
        assertEquals("结算(3)", text(main, R.id.shopping_cart_balance));

        row(main, "黄油曲奇饼干").findViewById(R.id.shoppingcart_item_item_add).performClick();
        // Each plus or minus press is sent to the server: the cart's quantity for 1021 goes from 2
        // to 3.
        waitFor("4 in the cart", () -> text(main, R.id.shopping_cart_balance).equals("结算(4)"));
        assertEquals("3", quantities(user).get("1021"));
        row(main, "黄油曲奇饼干").findViewById(R.id.shoppingcart_item_item_reduce).performClick();
        waitFor("3 in the cart", () -> text(main, R.id.shopping_cart_balance).equals("结算(3)"));
        row(main, "智能手机X1").findViewById(R.id.shoppingcart_item_item_delete).performClick();
        waitFor("the phone dropped from the total", () -> text(main, R.id.shopping_cart_balance).equals("结算(2)"));
        assertEquals("79.8", text(main, R.id.shopping_cart_price));
        row(main, "纯棉T恤").findViewById(R.id.shoppingcart_item_item_delete).performClick();
        // Deleting a store's only goods removes that store's heading from the list.
        waitFor("the T-shirt dropped", () -> !shows(main, "潮流服饰馆"));
        // quantities holds only specs still in the cart, so a deleted spec reads as null.
        assertEquals(null, quantities(user).get("1071"));

        // Checkout passes the selected store's id to OrderActivity.
        tap(main, "家付宝自营旗舰店");
        click(main, R.id.shopping_cart_balance);
        assertEquals("1", started(main, OrderActivity.class).getStringExtra("store_id"));

        // 292: the cart changed elsewhere; 309: signed out
        ok(user, "apicart&act=add", "spec_id", "1041", "quantity", "1");
        EventBus.getDefault().post(new EventMessage(292));
        waitForText(main, "快充充电器");
        EventBus.getDefault().post(new EventMessage(309));
        // After the sign-out message the cart goods must be gone from the screen.
        settle(100);
        assertFalse(shows(main, "快充充电器"));
    }

    @Test
    public void anOrderIsPlacedWithAChosenShippingAndPaidWithThePayPassword() throws Exception {
        Token user = signIn(newUser());
        setPayPassword(user, "654321");
        fund(user, "200");
        address(user);
        ok(user, "apicart&act=add", "spec_id", "1011", "quantity", "1");
        ok(user, "apicart&act=add", "spec_id", "1041", "quantity", "1");
        OrderActivity order = start(OrderActivity.class, new Intent().putExtra("store_id", "1"));
        waitForText(order, "张三");
        waitForText(order, "快充充电器");
        // The amount reads 148.0; choosing the 12.00 shipping adds 12 to make 160.0.
        assertEquals("148.0", text(order, R.id.order_amount));
        tap(order, "顺丰 ¥12.00");
        assertEquals("160.0", text(order, R.id.order_amount));
        ((TextView) order.findViewById(R.id.order_type3_note)).setText("工作日送货");

        click(order, R.id.order_submit);
        // Submitting creates the order before the password dialog appears: it is already pending
        // at 160.00, and the cart is empty.
        waitFor("the pay password dialog", () -> dialogShown(R.id.input_pay_edt));
        JsonObject placed = orders(user, "pending").get(0).getAsJsonObject();
        assertEquals("160.00", placed.get("order_amount").getAsString());
        assertEquals(0, ok(user, "apicart&act=index").getAsJsonObject("data").getAsJsonArray("carts").size());
        // A wrong password leaves the balance at 200; submitting again reopens the dialog for the
        // right one.
        payPassword("111111");
        waitForToast("支付密码错误！");
        assertBalance(user, "200");
        click(order, R.id.order_submit);
        payPassword("654321");
        waitForToast("支付订单成功!");
        // home brings back the one main screen and closes the screens above it
        Intent home = started(order, MainActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, order.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        // 200 funded minus the 160 order leaves 40.
        assertBalance(user, "40");
        waitFor("the seller to ship", () -> status(user, placed.get("order_id").getAsString()).equals("30"));
    }

    @Test
    public void ordersArePaidCancelledReceivedAndEvaluated() throws Exception {
        Token user = signIn(newUser());
        setPayPassword(user, "654321");
        fund(user, "100");
        String biscuits = order(user, "1021", "1");
        String tea = order(user, "1051", "1");
        // Position 1 is the pending tab, matching index 1 of the type table in tab().
        OrderClassifyActivity orders = start(OrderClassifyActivity.class, new Intent().putExtra("position", 1));
        waitForText(orders, "鲜果茶饮坊");
        row(orders, "鲜果茶饮坊").findViewById(R.id.order_classify_item_cancel).performClick();
        waitForToast("取消成功!");
        // A cancelled order reads status 0.
        assertEquals("0", status(user, tea));
        row(orders, "家付宝自营旗舰店").findViewById(R.id.order_classify_item_pay).performClick();
        payPassword("654321");
        waitForToast("支付成功!");
        // 100 funded minus the 39.90 biscuits order leaves 60.10; assertBalance compares
        // numerically, so a reply of 60.1 also passes.
        assertBalance(user, "60.10");

        waitFor("the seller to ship", () -> status(user, biscuits).equals("30"));
        TabLayout tabs = orders.findViewById(R.id.order_classify_tabLayout);
        tabs.getTabAt(3).select();
        View shipped = tab(orders, 3);
        // The tab is laid out again on each poll so that newly bound rows can be found.
        waitFor("the shipped order", () -> find(laidOut(shipped), "待收货") != null);
        row(shipped, "家付宝自营旗舰店").findViewById(R.id.order_classify_item_confirm).performClick();
        waitForToast("确认收货成功!");
        assertEquals("40", status(user, biscuits));

        tabs.getTabAt(4).select();
        View finished = tab(orders, 4);
        waitFor("the finished order", () -> find(laidOut(finished), "交易成功") != null);
        row(finished, "家付宝自营旗舰店").findViewById(R.id.order_classify_item_evaluate).performClick();
        EvaluateOrderActivity evaluate = awaitNext(orders, EvaluateOrderActivity.class);
        waitForText(evaluate, "黄油曲奇饼干");
        StarBar stars = evaluate.findViewById(R.id.item_evaluate_order_t0_ratingbar0);
        // size is the smaller of the bar's height and a sixth of its width; releasing at x = 3.75
        // × size + size / 2, with size 40, gives x = 170 and y = 20.
        float size = Math.min(stars.getHeight(), stars.getWidth() / 6f);
        stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 3.75f * size + size / 2, size / 2, 0));
        // A choice without comment text is refused; only after typing does submit succeed and
        // close the screen.
        evaluate.findViewById(R.id.item_evaluate_order_t0_rb1).performClick();
        click(evaluate, R.id.item_evaluate_order_t0_submit);
        waitForToast("请完善评论！");
        type(evaluate, R.id.item_evaluate_order_t0_context, "饼干很香");
        click(evaluate, R.id.item_evaluate_order_t0_submit);
        waitForToast("评论成功!");
        assertTrue(evaluate.isFinishing());
        // The finished order's evaluation_status becomes 1 once it is evaluated.
        assertEquals("1", orders(user, "finished").get(0).getAsJsonObject().get("evaluation_status").getAsString());

        // The new comment shows on goods 102, the goods of spec 1021.
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "102"));
        waitFor("the comment", () -> text(detail, R.id.goods_detail_evaluate_context).equals("饼干很香"));
    }

    @Test
    public void aReusedEvaluationRowShowsItsOwnItemsChoiceAndComment() throws Exception {
        Token user = signIn(member("100"));
        // Spec 1021 is put in the cart first so that the order placed for 1041 from the same store
        // carries both goods, which gives the evaluation screen two rows.
        ok(user, "apicart&act=add", "spec_id", "1021", "quantity", "1");
        finish(user, order(user, "1041", "1"));
        OrderClassifyActivity orders = start(OrderClassifyActivity.class, new Intent().putExtra("position", 1));
        ((TabLayout) orders.findViewById(R.id.order_classify_tabLayout)).getTabAt(4).select();
        View finished = tab(orders, 4);
        waitFor("the finished order", () -> find(laidOut(finished), "交易成功") != null);
        row(finished, "家付宝自营旗舰店").findViewById(R.id.order_classify_item_evaluate).performClick();
        EvaluateOrderActivity evaluate = awaitNext(orders, EvaluateOrderActivity.class);
        waitForText(evaluate, "黄油曲奇饼干", "快充充电器");
        View biscuits = row(evaluate, "黄油曲奇饼干");
        TextView comment = biscuits.findViewById(R.id.item_evaluate_order_t0_context);
        RadioButton good = biscuits.findViewById(R.id.item_evaluate_order_t0_rb0);
        StarBar stars = biscuits.findViewById(R.id.item_evaluate_order_t0_ratingbar0);
        comment.setText("饼干很香");
        good.performClick();
        // A touch just inside the left padding sets the mark to 1; reflection reads the private
        // mark field to prove it.
        stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getPaddingLeft() + 1, 1, 0));
        Field mark = StarBar.class.getDeclaredField("mark");
        mark.setAccessible(true);
        assertEquals(1f, mark.get(stars));
        // Once the biscuits row's views show the charger, its text, choice and stars show that
        // item's own empty state with 5 stars; showing the biscuits again restores what was
        // entered.
        rebind(biscuits, row(evaluate, "快充充电器"));
        assertEquals("", comment.getText().toString());
        assertFalse(good.isChecked());
        assertEquals(5f, mark.get(stars));
        rebind(biscuits, biscuits);
        assertEquals("饼干很香", comment.getText().toString());
        assertTrue(good.isChecked());
        assertEquals(1f, mark.get(stars));
    }

    @Test
    public void aReusedOrderRowOffersToEvaluateAnOrderNotYetEvaluated() throws Exception {
        Token user = signIn(member("100"));
        String biscuits = order(user, "1021", "1");
        finish(user, biscuits);
        finish(user, order(user, "1061", "1"));
        JsonObject item = ok(user, "apibuyer_order&act=evaluate_info", "order_id", biscuits).getAsJsonObject("data")
                .getAsJsonArray("goods_list").get(0).getAsJsonObject();
        // The reply's evaluation_* values name the form fields, so they are used as keys: 5 for
        // each of three ratings, the comment text, and 3 for the last.
        ok(user, "apibuyer_order&act=evaluate", "order_id", biscuits, item.get("evaluation_desc").getAsString(), "5",
                item.get("evaluation_service").getAsString(), "5", item.get("evaluation_speed").getAsString(), "5",
                item.get("evaluation_comment").getAsString(), "饼干很香", item.get("evaluation_evaluation").getAsString(), "3");
        // the finished tab leaves evaluated orders out; the tab of all orders shows both
        OrderClassifyActivity orders = start(OrderClassifyActivity.class);
        View all = tab(orders, 0);
        // Both must appear before the check: the second order's store in the all-orders tab, and
        // the evaluated label of the first.
        waitFor("both orders", () -> find(laidOut(all), "鲜果茶饮坊") != null && find(all, "已评价") != null);
        View evaluated = row(all, "家付宝自营旗舰店");
        // The evaluated order's row view is rebound to the order not yet evaluated, and its
        // evaluate button must read as enabled again.
        rebind(evaluated, row(all, "鲜果茶饮坊"));
        TextView button = evaluated.findViewById(R.id.order_classify_item_evaluate);
        assertEquals("评价", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void ordersFollowTheirRules() throws Exception {
        Token user = signIn(newUser());
        Token other = newUser();
        setPayPassword(user, "654321");
        // a store without goods in the cart, and stock
        assertEquals("购物车中没有该店铺的商品", refusal(user, "apiorder&act=index", "store_id", "2"));
        ok(user, "apicart&act=add", "spec_id", "1141", "quantity", "1");
        // A quantity of 2 of spec 1141 is over its stock.
        assertEquals("库存不足", refusal(user, "apicart&act=update", "spec_id", "1141", "quantity", "2"));
        // This user has added no address yet.
        assertEquals("请选择收货地址", refusal(user, "apiorder&act=order_submit", "store_id", "6", "shipping_id", "7"));
        // A request without a token is refused with a sign-in message.
        assertEquals("请先登录", post(API + "apicart&act=index").get("msg").getAsString());

        // an order that the balance does not cover, paid from the order list
        String phone = order(user, "1031", "1");
        assertEquals("1", info(user, "order_pending"));
        OrderClassifyActivity orders = start(OrderClassifyActivity.class, new Intent().putExtra("position", 1));
        waitForText(orders, "家付宝自营旗舰店");
        row(orders, "家付宝自营旗舰店").findViewById(R.id.order_classify_item_pay).performClick();
        payPassword("654321");
        waitForToast("余额不足！");
        // The failed payment leaves the order at status 11.
        assertEquals("11", status(user, phone));
        assertEquals("只能确认已发货的订单", refusal(user, "apibuyer_order&act=confirm_order", "order_id", phone));
        assertEquals("该订单不能评价", refusal(user, "apibuyer_order&act=evaluate_info", "order_id", phone));
        // Another user's request for this order is answered as if the order did not exist.
        assertEquals("订单不存在", refusal(other, "apibuyer_order&act=cancel_order", "order_id", phone));

        fund(user, "2000");
        ok(user, "apiepay&act=payment", "order_id", phone, "zf_pass", "654321");
        assertEquals("只能取消待付款的订单", refusal(user, "apibuyer_order&act=cancel_order", "order_id", phone));
        // Once paid, the order can be neither cancelled nor paid a second time.
        assertEquals("该订单不是待付款订单", refusal(user, "apiepay&act=payment", "order_id", phone, "zf_pass", "654321"));
    }

    /** Adds the spec to the cart and orders its store's cart with the first shipping; returns the order id. */
    private static String order(Token user, String spec, String quantity) throws Exception {
        ok(user, "apicart&act=add", "spec_id", spec, "quantity", quantity);
        // The store is found by searching each cart's JSON text for the spec; a later match
        // overwrites an earlier one, and if no cart holds the spec, store stays null.
        String store = null;
        for (JsonElement cart : ok(user, "apicart&act=index").getAsJsonObject("data").getAsJsonArray("carts")) {
            if (cart.toString().contains("\"spec_id\":\"" + spec + "\"")) {
                store = cart.getAsJsonObject().get("store_id").getAsString();
            }
        }
        String shipping = ok(user, "apiorder&act=index", "store_id", store).getAsJsonObject("data").getAsJsonArray("shippings")
                .get(0).getAsJsonObject().get("shipping_id").getAsString();
        // address(user) adds a fresh default address on every call and passes the first listed id.
        return ok(user, "apiorder&act=order_submit", "store_id", store, "shipping_id", shipping, "address_options", address(user))
                .getAsJsonObject("data").getAsJsonObject("order_info").get("order_id").getAsString();
    }

    /** Pays the order with the pay password PAY and confirms it once the seller has shipped it. */
    private static void finish(Token user, String order) throws Exception {
        ok(user, "apiepay&act=payment", "order_id", order, "zf_pass", PAY);
        // Confirmation follows the wait for status 30, the state the order reaches once the seller
        // has shipped it.
        waitFor("the seller to ship", () -> status(user, order).equals("30"));
        ok(user, "apibuyer_order&act=confirm_order", "order_id", order);
    }

    private static String address(Token user) throws Exception {
        // Adds another address on every call, then returns the id of the first address in the
        // list.
        ok(user, "apimember&act=addaddress", "consignee", "张三", "phone_mob", "13700001111", "region_id", "3",
                "region_name", "广东省", "address", "深南大道1号", "default", "1");
        return ok(user, "apimember&act=getaddress").getAsJsonObject("data").getAsJsonArray("address").get(0)
                .getAsJsonObject().get("addr_id").getAsString();
    }

    private static JsonArray orders(Token user, String type) throws Exception {
        // type selects the list; status passes an empty type to list every order.
        return ok(user, "apibuyer_order&act=index", "type", type).getAsJsonObject("data").getAsJsonArray("orders");
    }

    private static String status(Token user, String orderId) {
        try {
            // Scans every order of the user; an id that is not found yields null.
            for (JsonElement order : orders(user, "")) {
                if (order.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                    return order.getAsJsonObject().get("status").getAsString();
                }
            }
        } catch (Exception e) {
            // Request failures are rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static Map<String, String> quantities(Token user) throws Exception {
        // Flattens all stores' carts into spec_id → quantity; a spec absent from the cart has no
        // key.
        Map<String, String> found = new HashMap<>();
        for (JsonElement store : ok(user, "apicart&act=index").getAsJsonObject("data").getAsJsonArray("carts")) {
            for (JsonElement goods : store.getAsJsonObject().getAsJsonArray("goods")) {
                found.put(goods.getAsJsonObject().get("spec_id").getAsString(), goods.getAsJsonObject().get("quantity").getAsString());
            }
        }
        return found;
    }

    private static void assertBalance(Token user, String points) throws Exception {
        String money = info(user, "money");
        // BigDecimal comparison ignores scale, so 60.1 matches 60.10; the failure message shows
        // the actual balance.
        assertEquals(money, 0, new BigDecimal(points).compareTo(new BigDecimal(money)));
    }

    private static String refusal(Token user, String appAndAct, String... fields) throws Exception {
        JsonObject reply = post(user, API + appAndAct, fields);
        // Any non-zero status counts as refused, and the whole reply becomes the failure message.
        assertTrue(reply.toString(), reply.get("status").getAsInt() != 0);
        return reply.get("msg").getAsString();
    }

    private static boolean dialogShown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks only the most recent dialog, and is true only when it shows and contains the view
        // with that id.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private static View tab(OrderClassifyActivity orders, int position) {
        // The short settle lets the pager create the tab's fragment before the search.
        settle(100);
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            // position indexes the type table: 0 all, 1 pending, 2 accepted, 3 shipped, 4
            // finished; a tab not created yet ends in an AssertionError.
            if (fragment instanceof OrderClassifyFragment && fragment.getArguments().getString("type").equals(new String[]{"", "pending", "accepted", "shipped", "finished"}[position])) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + position);
    }
}
