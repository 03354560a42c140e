/*
 * Shows a two-column, paged list of goods for a keyword and an optional category taken from the
 * starting intent, and lets the user re-sort and filter it. Sort buttons, the filter popup and the
 * search bar all change shared query state (type, price range, keyword, order and two sort flags),
 * then start a refresh. The refresh asks HttpUtils for page 1, and load-more asks for later pages.
 * Replies come back as Handler messages: code 200 fills or extends the list, 400 rolls the page
 * back, and 281 marks the end of the data.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.SeachGoodsAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.FilterPopWindow;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.GoodsListResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own click listener and as the list's refresh and load-more listener, so every query
 * the screen sends goes through onRefresh or onLoadMore.
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {
    @ViewInject(R.id.search_goods_recycle)
    private XRecyclerView recyclerView;
    @ViewInject(R.id.search_msg)
    private PercentRelativeLayout search;
    @ViewInject(R.id.search_goods_comprehensive_ranking)
    private TextView omprehensiveRanking;
    @ViewInject(R.id.search_goods_sales_ranking)
    private PercentLinearLayout salesRanking;
    @ViewInject(R.id.search_goods_prices_ranking)
    private PercentLinearLayout pricesRanking;
    @ViewInject(R.id.search_goods_filter)
    private PercentLinearLayout filter;
    @ViewInject(R.id.search_goods_filter_iv)
    private ImageView filterIv;
    @ViewInject(R.id.search_goods_filter_tv)
    private TextView filterTv;
    @ViewInject(R.id.search_goods_sales_ranking_iv)
    private ImageView salesIv;
    @ViewInject(R.id.search_goods_prices_ranking_iv)
    private ImageView pricesIv;
    @ViewInject(R.id.search_goods_sales_ranking_tv)
    private TextView salesTv;
    @ViewInject(R.id.search_goods_prices_ranking_tv)
    private TextView pricesTv;
    @ViewInject(R.id.search_goods_back)
    private ImageView back;
    @ViewInject(R.id.search_goods_edt)
    private EditText searchEdt;


    /**
     * One-based page number of the last request; 1 means the list is being rebuilt rather than
     * extended.
     */
    private int page = 1;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    /**
     * Filter type from the popup, sent as a string; 0 together with empty start and end counts as
     * no filter.
     */
    private int type = 0;
    private String start = "";
    private String end = "";
    private String keyword = "";
    /**
     * Sort clause sent with each request, rebuilt by stateChange from salesFlag and priceFlag;
     * empty means the default order.
     */
    private String order = "";
    /**
     * Three-state sort flags cycling 0, 1, 2: 0 off, 1 descending, 2 ascending.
     */
    private int salesFlag = 0;
    private int priceFlag = 0;
    private String cate_id = "";
    private GoodsListResult goodsListResult;
    private List<GoodsListResult.DataBean.GoodsListBean> beanList;
    private SeachGoodsAdapter goodsAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler and HttpUtils must exist before initViews calls refresh, because the first
        // request is posted to this handler.
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        keyword = getIntent().getStringExtra("keyword");
        cate_id = getIntent().getStringExtra("cate_id");
        // The keyword is shown in the box because stateChange later reads it back from there.
        searchEdt.setText(keyword);

    }

    @Override
    protected void initViews() {
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        filter.setOnClickListener(this);
        salesRanking.setOnClickListener(this);
        omprehensiveRanking.setOnClickListener(this);
        pricesRanking.setOnClickListener(this);
        // Starts the first load through the list's own refresh path.
        recyclerView.refresh();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected int setRootViewId() {
        return R.id.search_goods_root;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while a load is in progress, so the sort state cannot change under a
        // request that is still running.
        if (!recyclerView.isLoading()) {
            switch (v.getId()) {
                case R.id.search_goods_back:
                    finish();
                    break;
                case R.id.search_msg:
                    stateChange();
                    break;
                case R.id.search_goods_comprehensive_ranking:
                    // Comprehensive ranking clears all sorting and filtering before the refresh,
                    // so it always returns the default query.
                    clearState();
                    stateChange();
                    break;
                case R.id.search_goods_sales_ranking:
                    // Each tap moves the flag one step, for example 2 goes to (2+1)%3 = 0. Turning
                    // sales sorting on clears price sorting so that only one sort is active;
                    // turning it off leaves priceFlag alone.
                    salesFlag = (salesFlag + 1) % 3;
                    if (salesFlag != 0) {
                        priceFlag = 0;
                    }
                    stateChange();
                    break;
                case R.id.search_goods_prices_ranking:
                    priceFlag = (priceFlag + 1) % 3;
                    if (priceFlag != 0) {
                        salesFlag = 0;
                    }
                    stateChange();
                    break;
                case R.id.search_goods_filter:
                    // The popup is seeded with the current filter values, and its result comes
                    // back through onEvent.
                    FilterPopWindow filterPopWindow = new FilterPopWindow(this, filter, type, start, end);
                    filterPopWindow.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets only the sort and filter state; keyword and category are kept.
     */
    private void clearState() {
        type = 0;
        salesFlag = 0;
        priceFlag = 0;
        start = "";
        end = "";
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage mEvent) {
        // Only events posted by FilterPopWindow are handled; their Bundle carries type, start and
        // end.
        if (mEvent.getC() == FilterPopWindow.class) {
            Log.i("M-TAG", "------");
            Bundle bundle = (Bundle) mEvent.getObject();
            type = bundle.getInt("type", 0);
            Log.i("M-TAG", "" + type);
            // A new filter always restarts from page 1.
            page = 1;
            start = bundle.getString("start");
            end = bundle.getString("end");
            recyclerView.refresh();
            // Recolours the ranking controls for the new filter and rebuilds order before
            // refreshing again.
            stateChange();
        }
    }

    @Override
    public void onRefresh() {
        Log.i("M-TAG", "onRefresh");
        // Replaces the list so that stale items are never appended to; refreshData then swaps in
        // the server's first page.
        beanList = new ArrayList<>();
        page = 1;
        httpUtils.httpForGoodsList(myhandler, cate_id, "" + page,
                keyword, start, end, type + "", order);

    }


    @Override
    public void onLoadMore() {
        // The page is raised before the request, and a failed load-more lowers it again, so the
        // next attempt asks for the same page.
        page++;
        httpUtils.httpForGoodsList(myhandler, cate_id, "" + page, keyword, start, end, "" + type, order);
    }

    /**
     * Static so that the handler holds no implicit reference to the activity; the activity is
     * reached through the object that WeakRefenceUtils returns.
     */
    private static class Myhandler extends Handler {
        private SearchGoodsActivity searchActivity;

        public Myhandler(Activity activity) {
            searchActivity = (SearchGoodsActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The parsed result travels in the message's Bundle under "result" and is
                    // stored on the activity before refreshData reads it.
                    searchActivity.goodsListResult = (GoodsListResult) msg.getData().getSerializable("result");
                    searchActivity.refreshData();
                    break;
                case 400:
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    // Undoes the increment made by onLoadMore, so a failed page 3 leaves page at
                    // 2. Page 1 is never lowered.
                    if (searchActivity.page > 1) {
                        searchActivity.page--;
                    }
                    // Both indicators are stopped because the failure could come from either a
                    // refresh or a load-more.
                    searchActivity.recyclerView.refreshComplete();
                    searchActivity.recyclerView.loadMoreComplete();
                    break;
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    searchActivity.recyclerView.loadMoreComplete();
                    // Marks the end of the data so the list stops asking for more pages.
                    searchActivity.recyclerView.setNoMore(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshData() {//根据数据源改变UI
        try {
            // Page 1 builds a new adapter over the server's list, and later pages append into that
            // same list object. A null data section or goods list is caught, which leaves the
            // current list unchanged.
            if (page == 1) {
                beanList = goodsListResult.getData().getGoods_list();
                goodsAdapter = new SeachGoodsAdapter(beanList, this);
                recyclerView.setAdapter(goodsAdapter);
            } else {
                beanList.addAll(goodsListResult.getData().getGoods_list());
                goodsAdapter.notifyDataSetChanged();
            }

        } catch (NullPointerException npe) {

        } finally {
            // Runs whether or not the data was usable, so the loading indicators are always
            // stopped.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    private void stateChange() {
        // The comprehensive label is highlighted only when no sort and no filter is active.
        if (type == 0 && salesFlag == 0 && priceFlag == 0 && start.equals("") && end.equals("")) {
            omprehensiveRanking.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            omprehensiveRanking.setTextColor(getResources().getColor(R.color.black));
        }
        switch (salesFlag) {
            case 0:
                salesIv.setImageResource(R.drawable.search_null);
                order = "";
                break;
            case 1:
                salesIv.setImageResource(R.drawable.search_down);
                order = "sales desc";
                break;
            case 2:
                salesIv.setImageResource(R.drawable.search_up);
                order = "sales asc";
                break;
            default:
                break;
        }
        // The price switch runs after the sales switch, so its order wins. With priceFlag 0 and
        // salesFlag 2 the order stays "sales asc"; with both 0 it is empty.
        switch (priceFlag) {
            case 0:
                pricesIv.setImageResource(R.drawable.search_null);
                if (salesFlag == 0) {
                    order = "";
                }
                break;
            case 1:
                pricesIv.setImageResource(R.drawable.search_down);
                order = "price desc";
                break;
            case 2:
                pricesIv.setImageResource(R.drawable.search_up);
                order = "price asc";
                break;
            default:
                break;
        }
        // Picks up whatever is typed in the box, so every sort or filter change also applies the
        // current keyword.
        keyword = searchEdt.getText().toString().trim();
        recyclerView.refresh();
    }


}
