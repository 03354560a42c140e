/*
 * Drives the shop's goods search, store search and store page under Robolectric, from a typed
 * keyword to the screen or dialer that a tapped row starts. Every list check reads rows back
 * through the column helper, so it sees only rows that are laid out and visible. Because lists
 * redraw only after a reply arrives, most checks poll with waitFor instead of asserting once.
 * Sorting is checked on the parsed sale counts, and paging by the row count after each scroll,
 * with one page load made to fail first.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvinor.jafubao.activities.GoodsClassifyActivity;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.activities.SearchActivity;
import com.fenvinor.jafubao.activities.SearchGoodsActivity;
import com.fenvinor.jafubao.activities.SearchStoreActivity;
import com.fenvinor.jafubao.activities.StoreActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopSearchTest extends ShopTest {

    @Test
    public void goodsAreSearchedSortedFilteredAndPaged() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.search_edt, "手机");
        // The search button carries the keyword to the goods screen, and the first reply must list
        // exactly the two matching goods, in this order.
        SearchGoodsActivity goods = open(search, R.id.search_btn, SearchGoodsActivity.class);
        waitForText(goods, "智能手机X1");
        assertEquals(Arrays.asList("智能手机X1", "智能手机Pro"), names(goods));
        // One click on the price header must reverse the two rows to highest price first.
        click(goods, R.id.search_goods_prices_ranking);
        waitFor("price desc", () -> names(goods).equals(Arrays.asList("智能手机Pro", "智能手机X1")));

        // all goods by sales, highest first; then lowest first
        type(goods, R.id.search_goods_edt, "");
        // Clearing the keyword and then clicking the sales header reloads every good. The same
        // header clicked twice flips the direction, first -1 (falling) and then 1 (rising).
        click(goods, R.id.search_goods_sales_ranking);
        // Six rows is one full page, so the order is checked over the whole first page.
        waitFor("sales desc", () -> names(goods).size() == 6 && sorted(sales(goods), -1));
        click(goods, R.id.search_goods_sales_ranking);
        waitFor("sales asc", () -> sorted(sales(goods), 1) && names(goods).size() == 6);

        // pages of six: 14 goods in all; a page that failed to load comes with the next scroll
        failToLoadMore(goods, goods.findViewById(R.id.search_goods_recycle));
        scrollToEnd(goods, goods.findViewById(R.id.search_goods_recycle));
        // The load that was made to fail must not lose its page: after this scroll the list holds
        // two full pages, 6 + 6 = 12 rows.
        waitFor("page 2", () -> names(goods).size() == 12);
        scrollToEnd(goods, goods.findViewById(R.id.search_goods_recycle));
        // 14 goods means the third page holds only the remaining two.
        waitFor("page 3", () -> names(goods).size() == 14);
        scrollToEnd(goods, goods.findViewById(R.id.search_goods_recycle));
        // waitForEnd keeps jumping to the last adapter position until the end-of-list text is
        // shown.
        waitForEnd(goods, goods.findViewById(R.id.search_goods_recycle));

        // self-run goods from 50 to 100
        click(goods, R.id.search_goods_filter);
        // The filter opens in a popup window, not in the activity's view tree, so its content is
        // taken from the latest popup recorded by the application's shadow.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.filter_rb0).performClick();
        ((android.widget.TextView) filter.findViewById(R.id.filter_start)).setText("50");
        ((android.widget.TextView) filter.findViewById(R.id.filter_end)).setText("100");
        // Both bounds must be typed into the popup before confirm, because confirm applies the
        // range together with the chosen radio button.
        filter.findViewById(R.id.filter_confirm).performClick();
        waitFor("the filter", () -> names(goods).equals(Arrays.asList("每日坚果礼盒", "快充充电器")));
        // The tapped row must start the detail screen with its id as a string extra, read from the
        // started intent.
        tap(goods, "快充充电器");
        assertEquals("104", started(goods, GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void storesAreSearchedAndPaged() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        // Choosing the store type first makes the same search button open the store results
        // instead of the goods results.
        search.findViewById(R.id.search_type_store).performClick();
        SearchStoreActivity stores = open(search, R.id.search_btn, SearchStoreActivity.class);
        waitForText(stores, "数码优选");
        // This store is not on the first page, which makes its later appearance a sign that the
        // second page loaded.
        assertFalse(shows(stores, "家电城"));
        assertReusedRowDropsPictures(stores);
        failToLoadMore(stores, stores.findViewById(R.id.search_store_recycle));
        scrollToEnd(stores, stores.findViewById(R.id.search_store_recycle));
        waitForText(stores, "家电城");
        type(stores, R.id.search_store_edt, "茶");
        click(stores, R.id.search_store_search);
        // A keyword search replaces the list rather than appending to it, so a store from the
        // earlier results must vanish while both matching stores appear.
        waitFor("tea stores", () -> !shows(stores, "数码优选") && shows(stores, "茶香阁") && shows(stores, "鲜果茶饮坊"));
        // row climbs from the store's name up to the RecyclerView's direct child, so the button is
        // found inside that store's own row.
        row(stores, "茶香阁").findViewById(R.id.item_findstore_btn).performClick();
        assertEquals("5", started(stores, StoreActivity.class).getStringExtra("store_id"));
    }

    @Test
    public void aStorePageListsSortsAndFiltersItsGoodsAndDials() throws Exception {
        // The store page learns which store to show only from the store_id extra.
        StoreActivity store = start(StoreActivity.class, new Intent().putExtra("store_id", "1"));
        waitForText(store, "黄油曲奇饼干");
        assertEquals(View.VISIBLE, store.findViewById(R.id.store_flag).getVisibility());
        assertEquals(4, storeNames(store).size());
        click(store, R.id.store_prices_ranking);
        // Price ranking on the store page must order all four goods from highest price down.
        waitFor("price desc", () -> storeNames(store).equals(Arrays.asList("智能手机X1", "每日坚果礼盒", "快充充电器", "黄油曲奇饼干")));

        GoodsClassifyActivity classify = open(store, R.id.store_all_classify, GoodsClassifyActivity.class);
        waitForText(classify, "手机数码");
        tap(classify, "手机数码");
        // The category chosen on the classify screen goes back to the store page as a result and
        // narrows its list to two goods.
        returnResult(store, classify);
        waitFor("the category", () -> storeNames(store).equals(Arrays.asList("智能手机X1", "快充充电器")));

        click(store, R.id.store_comprehensive_ranking);
        type(store, R.id.store_edt, "坚果");
        // Typing a keyword does not filter on its own: after the ranking reset, all four goods
        // show until the search button is clicked.
        waitFor("all goods", () -> storeNames(store).size() == 4);
        click(store, R.id.store_search);
        waitFor("the keyword", () -> storeNames(store).equals(Arrays.asList("每日坚果礼盒")));

        click(store, R.id.store_phone);
        // ACTION_DIAL only opens the dialer with the number filled in, so the test reads the
        // intent that was started instead of expecting a call.
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-88880001", dial.getData().toString());
    }

    private static List<String> names(SearchGoodsActivity goods) {
        return column(goods, R.id.search_goods_recycle, R.id.search_goods_item_describle);
    }

    private static List<String> storeNames(StoreActivity store) {
        // The store page's rows reuse the goods item's text id, so the same column id reads both
        // lists.
        return column(store, R.id.store_recycleview, R.id.search_goods_item_describle);
    }

    private static List<String> sales(SearchGoodsActivity goods) {
        return column(goods, R.id.search_goods_recycle, R.id.search_goods_item_sale_number);
    }

    /** Whether the "已售N" numbers rise (direction 1) or fall (-1) down the list. */
    private static boolean sorted(List<String> sales, int direction) {
        for (int i = 1; i < sales.size(); i++) {
            // substring(2) drops the two-character prefix, leaving the number; for example "已售35"
            // gives 35.
            BigDecimal before = new BigDecimal(sales.get(i - 1).substring(2));
            // Multiplying by the direction turns a wrong-way pair into a positive product. Falling
            // (-1) with 10 before 20: compareTo gives -1, times -1 is 1, above 0, so the list is
            // not sorted.
            if (before.compareTo(new BigDecimal(sales.get(i).substring(2))) * direction > 0) {
                return false;
            }
        }
        // Zero or one row counts as unsorted, so a waitFor caller keeps polling until the list has
        // loaded.
        return sales.size() > 1;
    }
}
