/*
 * Checks the goods screens against the backend: the goods detail with its comments, the spec
 * dialog that adds to the cart or buys at once, collecting goods and following stores, and lists
 * that retry a failed page. Results are checked on the screen and also read back over the API with
 * ok, info and cart, which return what the app stored for the signed-in user.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvinor.jafubao.activities.CollectActivity;
import com.fenvinor.jafubao.activities.EvaluateActivity;
import com.fenvinor.jafubao.activities.FocusActivity;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.activities.OrderActivity;
import com.fenvinor.jafubao.activities.StoreActivity;
import com.fenvinor.jafubao.entities.Token;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ShopGoodsTest extends ShopTest {

    @Test
    public void goodsDetailShowsTheGoodsAndItsPagedComments() throws Exception {
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "101"));
        waitFor("the goods", () -> text(detail, R.id.goods_detail_name).equals("每日坚果礼盒"));
        assertEquals("89.00", text(detail, R.id.search_goods_price));
        assertEquals("快递 : 0.00", text(detail, R.id.goods_detail_transport));
        assertEquals("家付宝自营旗舰店", text(detail, R.id.goods_detail_store_name));
        // The header counts 6 comments while only one of them is shown on the detail screen.
        assertEquals("商品评价(6)", text(detail, R.id.goods_detail_evaluate_num));
        waitFor("the first comment", () -> text(detail, R.id.goods_detail_evaluate_context).equals("孩子很喜欢吃。"));
        assertEquals("138***6666", text(detail, R.id.goods_detail_evaluate_name));
        click(detail, R.id.goods_detail_parameter);
        assertTrue(text(detail, R.id.goods_detail_parameter_tv).contains("所属分类:坚果炒货"));

        EvaluateActivity comments = open(detail, R.id.goods_detail_evaluate_more, EvaluateActivity.class);
        waitForText(comments, "物流很快。");
        // The comment list is paged: the comment asserted here is missing at first, the first
        // scroll brings it, and the second reaches the end.
        assertFalse(shows(comments, "坚果很新鲜，包装精美。"));
        scrollToEnd(comments, comments.findViewById(R.id.evaluate_recycle));
        waitForText(comments, "坚果很新鲜，包装精美。");
        scrollToEnd(comments, comments.findViewById(R.id.evaluate_recycle));
        waitForEnd(comments, comments.findViewById(R.id.evaluate_recycle));
    }

    @Test
    public void goodsThatAreGoneSayItAndTheirStoreLinkWaits() throws Exception {
        GoodsDetailActivity gone = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "999"));
        waitForToast("商品不存在！");
        // With no goods loaded the store link has no store to open, so no activity may start.
        click(gone, R.id.goods_detail_store_goto);
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void aSpecIsAddedToTheCartWithinStockAndBuyNowGoesOnToTheOrder() throws Exception {
        Token user = signIn(newUser());
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "101"));
        waitFor("the goods", () -> text(detail, R.id.goods_detail_name).equals("每日坚果礼盒"));

        // 21 of the 1.5kg box (20 in stock), then 3
        click(detail, R.id.goods_detail_add);
        tap(dialog(), "1.5kg 混合");
        // Twenty presses on top of the dialog's starting count of 1 reach the refused quantity.
        for (int i = 0; i < 20; i++) {
            dialog().findViewById(R.id.add_add).performClick();
        }
        dialog().findViewById(R.id.add_confirm).performClick();
        waitForToast("库存不足！");
        // The dialog is opened afresh, so its count starts over: two presses make 3.
        click(detail, R.id.goods_detail_add);
        tap(dialog(), "1.5kg 混合");
        dialog().findViewById(R.id.add_add).performClick();
        dialog().findViewById(R.id.add_add).performClick();
        dialog().findViewById(R.id.add_confirm).performClick();
        waitForToast("添加成功!");
        JsonArray goods = cart(user).get(0).getAsJsonObject().getAsJsonArray("goods");
        // The cart read over the API holds the chosen spec, 1012, with the quantity confirmed in
        // the dialog.
        assertEquals("1012", goods.get(0).getAsJsonObject().get("spec_id").getAsString());
        assertEquals("3", goods.get(0).getAsJsonObject().get("quantity").getAsString());

        // the same spec again is refused; buying it goes on to the order all the same
        click(detail, R.id.goods_detail_add);
        tap(dialog(), "1.5kg 混合");
        dialog().findViewById(R.id.add_confirm).performClick();
        waitForToast("购物车已添加该商品！");
        click(detail, R.id.goods_detail_buy);
        // Buy now is confirmed without picking a spec again, yet it still starts the order screen.
        dialog().findViewById(R.id.add_confirm).performClick();
        // Waiting with peek leaves the intent in place for started() to read.
        waitFor("the order screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("1", started(detail, OrderActivity.class).getStringExtra("store_id"));
        click(detail, R.id.goods_detail_buy);
        dialog().findViewById(R.id.add_confirm).performClick();
        waitFor("the order screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("1", started(detail, OrderActivity.class).getStringExtra("store_id"));
        // After the two buys the first store's cart holds two goods, so buying now put a second
        // entry next to spec 1012.
        assertEquals(2, cart(user).get(0).getAsJsonObject().getAsJsonArray("goods").size());
    }

    @Test
    public void collectedGoodsAndFollowedStoresAreListed() throws Exception {
        Token user = signIn(newUser());
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "107"));
        waitFor("the goods", () -> text(detail, R.id.goods_detail_name).equals("纯棉T恤"));
        click(detail, R.id.goods_detail_collect);
        waitForToast("收藏成功!");
        // A second collect of the same goods is refused rather than counted again, which the
        // counts below confirm.
        click(detail, R.id.goods_detail_collect);
        waitForToast("您已经收藏过了！");
        StoreActivity store = start(StoreActivity.class, new Intent().putExtra("store_id", "6"));
        waitForText(store, "电水壶");
        click(store, R.id.store_collect);
        waitForToast("收藏成功!");
        JsonObject info = info(user);
        assertEquals("1", info.get("fav_goods_num").getAsString());
        assertEquals("1", info.get("fav_store_num").getAsString());

        CollectActivity collect = start(CollectActivity.class);
        waitForText(collect, "纯棉T恤");
        tap(collect, "纯棉T恤");
        assertEquals("107", started(collect, GoodsDetailActivity.class).getStringExtra("goods_id"));
        FocusActivity focus = start(FocusActivity.class);
        waitForText(focus, "家电城");
        tap(focus, "家电城");
        assertEquals("6", started(focus, StoreActivity.class).getStringExtra("store_id"));
    }

    @Test
    public void aFailedPageOfCommentsOrCollectedGoodsIsAskedForAgain() throws Exception {
        EvaluateActivity comments = start(EvaluateActivity.class, new Intent().putExtra("goods_id", "101"));
        View comment = comments.findViewById(R.id.evaluate_recycle);
        waitForText(comments, "物流很快。");
        // After the helper's failed attempt at the next page, scrolling to the end must ask for
        // that page again.
        failToLoadMore(comments, comment);
        scrollToEnd(comments, comment);
        waitForText(comments, "坚果很新鲜，包装精美。");

        Token user = signIn(newUser());
        // Six goods are collected over the API so that the list needs a second page: the first one
        // added is not on the first page.
        for (String goods : new String[]{"101", "102", "103", "104", "105", "107"}) {
            ok(user, "apifavorite&act=add", "type", "goods", "item_id", goods);
        }
        CollectActivity collect = start(CollectActivity.class);
        View list = collect.findViewById(R.id.collect_recycle);
        waitForText(collect, "纯棉T恤");
        assertFalse(shows(collect, "每日坚果礼盒"));
        failToLoadMore(collect, list);
        scrollToEnd(collect, list);
        waitForText(collect, "每日坚果礼盒");
    }

    /**
     * Reads the cart over the API: one entry per store, each with its goods array.
     */
    private static JsonArray cart(Token user) throws Exception {
        return ok(user, "apicart&act=index").getAsJsonObject("data").getAsJsonArray("carts");
    }
}
