/*
 * Drives the shop's browsing screens against the running backend and checks what each tap starts:
 * the home page's banner, discounts, news and store links, the category tree, the find-goods tabs
 * and find-store pages, and the latest news. Each test starts an activity through the ShopTest
 * helpers and waits for text that only server data can supply. It then clicks or taps and reads
 * the extra, such as store_id or goods_id, on the next started intent. The tests that call
 * offline(true) cut off the server, check that spinners and loading dialogs end, and check that
 * paging resumes after offline(false).
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fenvinor.jafubao.activities.FindGoodsActivity;
import com.fenvinor.jafubao.activities.FindStoreActivity;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.activities.LatestNewsActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.MessageActivity;
import com.fenvinor.jafubao.activities.SearchActivity;
import com.fenvinor.jafubao.activities.NewsDetailActivity;
import com.fenvinor.jafubao.activities.SearchGoodsActivity;
import com.fenvinor.jafubao.activities.StoreActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.adapters.TablayoutAdpter;
import com.fenvinor.jafubao.fragments.FindGoodsFragment;
import com.fenvinor.jafubao.fragments.HomeFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class ShopBrowseTest extends ShopTest {

    @Test
    public void homeShowsAdsDiscountsNewsAndStoresThatOpenTheirScreens() throws Exception {
        // Only this test signs in; the others browse signed out.
        signIn(newUser());
        MainActivity main = start(MainActivity.class);
        // Waiting for one store name and one news title means both the store list and the news
        // section have been bound before anything is clicked.
        waitForText(main, "家付宝自营旗舰店");
        waitForText(main, "金蛋活动开启");

        // the first banner ad names store 1, the second discount store 2, the third a keyword
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_type0_banner)).getChildAt(0);
        // The banner's first child holds its pages; clicking the first page directly acts as a tap
        // on the first ad.
        banner.getChildAt(0).performClick();
        assertEquals("1", started(main, StoreActivity.class).getStringExtra("store_id"));
        click(main, R.id.home_type1_img1);
        assertEquals("2", started(main, StoreActivity.class).getStringExtra("store_id"));
        click(main, R.id.home_type1_img2);
        assertEquals("茶", started(main, SearchGoodsActivity.class).getStringExtra("keyword"));
        click(main, R.id.home_type1_news);
        assertEquals("45", started(main, NewsDetailActivity.class).getStringExtra("article_id"));
        tap(main, "潮流服饰馆");
        assertEquals("3", started(main, StoreActivity.class).getStringExtra("store_id"));

        // pull to refresh loads the page again
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        SwipeRefreshLayout refresh = main.findViewById(R.id.home_refresh);
        // Turning the spinner on before calling onRefresh by hand mimics the pull gesture, so the
        // wait below passes only once the reload turns it off.
        refresh.setRefreshing(true);
        home.onRefresh();
        waitFor("the reload", () -> !refresh.isRefreshing());
        assertTrue(shows(main, "家付宝自营旗舰店"));

        // the header: search, messages, and the classify tab
        waitFor("the user's details", () -> BaseApplication.getUserResult() != null);
        click(main, R.id.home_fragmnet_search_bg);
        started(main, SearchActivity.class);
        click(main, R.id.home_msg);
        started(main, MessageActivity.class);
        click(main, R.id.home_classify);
        // Switching to the classify tab must check the second radio button of the main bar and
        // show the classify fragment.
        settle(200);
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radiogroup)).getChildAt(1)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("classifyfragment").isVisible());
    }

    @Test
    public void aChildCategoryListsItsGoods() throws Exception {
        MainActivity main = start(MainActivity.class);
        tapTab(main, 1);
        waitForText(main, "服装鞋包");
        waitForText(main, "坚果炒货");
        tap(main, "服装鞋包");
        waitForText(main, "连衣裙");
        // Tapping a parent replaces the top level with its children, so the other parent's name is
        // gone.
        assertFalse(shows(main, "坚果炒货"));
        assertTrue(shows(main, "男装") && shows(main, "衬衫"));
        tap(main, "连衣裙");
        SearchGoodsActivity search = next(main, SearchGoodsActivity.class);
        waitForText(search, "碎花连衣裙");
        // The search opened by a child category lists only that category's goods.
        assertFalse(shows(search, "纯棉T恤"));
    }

    @Test
    public void leavingTheCategoriesBeforeTheyArriveIsQuiet() throws Exception {
        MainActivity main = start(MainActivity.class);
        tapTab(main, 1);
        main.getSupportFragmentManager().executePendingTransactions();
        // The activity is closed while the categories request is still pending; the 1500 ms settle
        // lets the reply arrive afterwards, and the test passes as long as nothing throws.
        close(main);
        settle(1500);

        // another screen opened before they arrive: they are there on coming back
        MainActivity again = start(MainActivity.class);
        tapTab(again, 1);
        again.getSupportFragmentManager().executePendingTransactions();
        // Stopping by hand, letting the reply arrive while stopped, then starting and resuming
        // checks that a reply received in the background still reaches the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(again);
        settle(1500);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(again);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(again);
        waitForText(again, "服装鞋包", "坚果炒货");
    }

    @Test
    public void findGoodsHasATabPerCategoryAndFindStoresPages() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitForText(main, "家付宝自营旗舰店");
        FindGoodsActivity findGoods = open(main, R.id.home_type2_img0, FindGoodsActivity.class);
        waitForText(findGoods, "碧螺春");
        assertTrue(shows(findGoods, "服装鞋包") && shows(findGoods, "数码家电"));
        // Goods of the third tab are not shown until that tab is selected; selecting it loads
        // them.
        assertFalse(shows(findGoods, "电水壶"));
        ((TabLayout) findGoods.findViewById(R.id.find_goods_tabLayout)).getTabAt(2).select();
        waitForText(findGoods, "电水壶");
        // The ViewPager's adapter hands back the third tab's fragment so that its own list can be
        // scrolled.
        FindGoodsFragment digital = (FindGoodsFragment) ((TablayoutAdpter) ((ViewPager) findGoods.findViewById(R.id.find_goods_viewPager))
                .getAdapter()).getItem(2);
        View digitalList = digital.getView().findViewById(R.id.fragment_findgoods_recycle);
        scrollToEnd(findGoods, digitalList);
        // The list is paged to its end before the row is tapped.
        waitForEnd(findGoods, digitalList);
        tap(findGoods, "电水壶");
        assertEquals("113", started(findGoods, GoodsDetailActivity.class).getStringExtra("goods_id"));

        FindStoreActivity findStore = open(main, R.id.home_type3_img0, FindStoreActivity.class);
        waitForText(findStore, "数码优选");
        // Store 5 is not on the first page: the first scroll brings a page with another store, the
        // second reaches the end, where store 5's row is found.
        assertFalse(shows(findStore, "茶香阁"));
        assertReusedRowDropsPictures(findStore);
        scrollToEnd(findStore, findStore.findViewById(R.id.find_store_recycle));
        waitForText(findStore, "家电城");
        scrollToEnd(findStore, findStore.findViewById(R.id.find_store_recycle));
        waitForEnd(findStore, findStore.findViewById(R.id.find_store_recycle));
        row(findStore, "茶香阁").findViewById(R.id.item_findstore_btn).performClick();
        assertEquals("5", started(findStore, StoreActivity.class).getStringExtra("store_id"));
    }

    @Test
    public void aFailedLoadOfFindGoodsOrStoresEndsItsSpinnerAndStoresKeepTheirPlace() throws Exception {
        offline(true);
        start(FindGoodsActivity.class);
        // With the server unreachable the categories request fails, and the wait ends only when no
        // loading indicator is left.
        waitFor("the failed categories", () -> !loading());
        offline(false);

        FindStoreActivity findStore = start(FindStoreActivity.class);
        waitForText(findStore, "数码优选");
        RecyclerView list = findStore.findViewById(R.id.find_store_recycle);
        // Each layout pass lets the list place its rows; scrolling to the last row must move the
        // first visible row past position 1, or the position check at the end would prove nothing.
        laidOut(findStore.getWindow().getDecorView(), 500);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        laidOut(findStore.getWindow().getDecorView(), 500);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        int place = rows.findFirstVisibleItemPosition();
        assertTrue("the first page scrolls", place > 1);
        offline(true);
        // Reporting the idle scroll state with the last row in view asks XRecyclerView for the
        // next page; offline, that request fails and the list must leave its loading state.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the failed page", () -> !((XRecyclerView) list).isLoading());
        offline(false);
        // Back online, the same call loads the next page, and the wait ends when the adapter holds
        // 8 items.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 8);
        laidOut(findStore.getWindow().getDecorView(), 500);
        // Appending the page must not move the list: the first visible row is the one recorded
        // before.
        assertEquals(place, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void theLatestNewsArePagedAndOpenTheirArticle() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitForText(main, "金蛋活动开启");
        LatestNewsActivity news = open(main, R.id.home_type1_more, LatestNewsActivity.class);
        waitForText(news, "家付宝商城正式上线");
        View list = news.findViewById(R.id.latest_news_recycleview);
        scrollToEnd(news, list);
        waitForEnd(news, list);
        tap(news, "联盟商家招募中");
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        // The detail screen loads the article by the id it was given, so the title check confirms
        // the tapped row passed the right one.
        waitFor("the article", () -> text(detail, R.id.news_detail_title).equals("联盟商家招募中"));
        assertEquals("线下商家可申请加入联盟，享受平台引流。", text(detail, R.id.news_detail_context));
    }

    @Test
    public void newsScreensCloseTheirLoadingDialogWhenLoadingFails() throws Exception {
        offline(true);
        start(LatestNewsActivity.class);
        waitFor("the list's dialog to close", () -> !loading());
        offline(false);

        // Article id 0 is answered with an error toast, and the loading dialog must be closed by
        // then.
        start(NewsDetailActivity.class, new Intent().putExtra("article_id", "0"));
        waitForToast("文章不存在！");
        assertFalse(loading());
    }
}
