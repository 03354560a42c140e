/*
 * Shows one store's goods in a two-column list with pull-to-refresh and paging, along with the
 * store's banner and phone number. init sends a goods search and a store-info request, and
 * Myhandler routes each reply by msg.obj to refreshData or refreshData0. Taps on the sort, search
 * and category controls change the shared fields keyword, cate_id and order, then call
 * stateChange. stateChange ends with recyclerView.refresh(), which leads to onRefresh and a new
 * page-1 request. onLoadMore asks for the next page with the same filters, and the page field
 * tells refreshData whether a reply replaces the list or is appended to it.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.fenvinor.jafubao.adapters.StoreAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.StoreGoodsListResult;
import com.fenvinor.jafubao.entities.StoreInfoResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class StoreActivity extends BaseActivity implements XRecyclerView.LoadingListener, View.OnClickListener {
    @ViewInject(R.id.store_recycleview)
    private XRecyclerView recyclerView;
    @ViewInject(R.id.store_back)
    private ImageView backIv;
    @ViewInject(R.id.store_flag)
    private TextView flagTv; //通过这个控件的是否隐藏判断显示的店铺是不是积付宝总店;
    @ViewInject(R.id.store_bg)
    private ImageView bgIv;  //店铺的背景;
    @ViewInject(R.id.store_edt)
    private EditText edt;    //搜索框;
    @ViewInject(R.id.store_comprehensive_ranking)
    private TextView comprehensiveTv;
    @ViewInject(R.id.store_sales_ranking)
    private PercentLinearLayout salesRankingPl;
    @ViewInject(R.id.store_sales_ranking_tv)            //标题下的查询条件;
    private TextView salesRankingTv;
    @ViewInject(R.id.store_sales_ranking_iv)
    private ImageView salesRankingIv;
    @ViewInject(R.id.store_prices_ranking)
    private PercentLinearLayout pricesRankingPl;
    @ViewInject(R.id.store_prices_ranking_tv)
    private TextView pricesRankingTv;
    @ViewInject(R.id.store_prices_ranking_iv)
    private ImageView pricesRankingIv;
    @ViewInject(R.id.store_all_classify)
    private PercentLinearLayout allClassifyPl;
    @ViewInject(R.id.store_collect)
    private PercentLinearLayout collectPl;
    @ViewInject(R.id.store_phone)
    private PercentLinearLayout phonePl;
    @ViewInject(R.id.store_search)
    private PercentRelativeLayout searchPr;

    /**
     * The StoreAdapter built on page 1 shows this list; later pages are appended to this same
     * object so the adapter keeps seeing it.
     */
    private List<StoreGoodsListResult.DataBean.GoodsListBean> beanList;
    private StoreAdapter storeAdapter;
    private StoreGoodsListResult storeGoodsListResult;

    private int page = 1;    //上拉 下拉查找的页码;
    /**
     * Read from the launching Intent in init; the value "1" makes initViews show flagTv.
     */
    private String store_id = "";
    private String keyword = "";
    private String cate_id = "";
    /**
     * Sort clause sent with every goods request: empty, "sales desc/asc" or "price desc/asc", and
     * only stateChange sets it.
     */
    private String order = "";

    /**
     * Cycles 0, 1, 2 on each tap (0 no sort, 1 descending, 2 ascending); after any tap at most one
     * of salesFlag and priceFlag is nonzero.
     */
    private int salesFlag = 0;  //销售排行查询条件;
    private int priceFlag = 0;           //价格排行查询条件;
    /**
     * Stays empty until the store-info reply fills it; the phone button uses the empty value to
     * choose between fetching details and dialling.
     */
    private String phone = "";

    private StoreInfoResult storeInfoResult;
    private Myhandler myhandler;
    private HttpUtils httpUtils;

    @Override
    protected void init(Bundle savedInstanceState) {
        store_id = getIntent().getStringExtra("store_id");
        keyword = getIntent().getStringExtra("keyword");       //KEYWORD 主要用来首页查询的一个条件;
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // The dialog stays up until Myhandler cancels it on a what 200 or 400 message.
        LoadingDialog.showDialog(this, myhandler);
        //因为我们使用传递过来的store_id 所以我们查找首页是直接进去查找;
        httpUtils.httpForStoreGoodsList(myhandler, store_id, "" + page, keyword, cate_id, order);
        // Both requests are in flight at once and may answer in either order; the handler tells
        // them apart by msg.obj, not by arrival.
        httpUtils.httpForStoreInfo(myhandler, store_id);
    }

    @Override
    protected void initViews() {
        if (store_id.equals("1")) {
            flagTv.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        // Pulling down now calls onRefresh, and reaching the end calls onLoadMore.
        recyclerView.setLoadingListener(this);
        //以上添加上拉 下拉监听
        backIv.setOnClickListener(this);
        comprehensiveTv.setOnClickListener(this);
        salesRankingPl.setOnClickListener(this);
        pricesRankingPl.setOnClickListener(this);
        searchPr.setOnClickListener(this);
        allClassifyPl.setOnClickListener(this);
        collectPl.setOnClickListener(this);
        phonePl.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected int setRootViewId() {
        return R.id.store_root;
    }

    /**
     * On page 1 this builds a fresh adapter over the reply's goods list, or over null when the
     * reply has no data. On later pages it appends to beanList and notifies the adapter. A
     * NullPointerException, for example from a later page with no data, ends the method early. The
     * finally block still stops both the refresh and the load-more indicators, so the list does
     * not keep spinning.
     */
    private void refreshData() {
        try {
            //得到数据
            if (page == 1)//这里是刷新list 设置查询条件;
            {
                if (storeGoodsListResult.getData() == null) {
                    beanList = null;
                } else {
                    beanList = storeGoodsListResult.getData().getGoods_list();//只列出第一页的数目
                }
                storeAdapter = new StoreAdapter(this, beanList);            //创建适配器
                recyclerView.setAdapter(storeAdapter);                      //适配器进行适配
            } else  //这里是加载下一页;
            {
                beanList.addAll(storeGoodsListResult.getData().getGoods_list());        //这里显示后面的页数;
                storeAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        } finally {
            //刷新完成后必须刷新
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {//设置刷新的状态
        beanList = new ArrayList<>();
        // Resetting to 1 makes refreshData replace rather than append the coming reply.
        page = 1;
        Log.i("M-TAG", "" + order);
        httpUtils.httpForStoreGoodsList(myhandler, store_id, "" + page, keyword, cate_id, order);
    }

    @Override
    public void onLoadMore() {
        // page rises before the request, so from page 1 this asks for page 2 and its reply is
        // appended.
        page++;
        httpUtils.httpForStoreGoodsList(myhandler, store_id, "" + page, keyword, cate_id, order);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.store_back:
                finish();
                break;
            case R.id.store_search:
                // The keyword is read only at tap time; stateChange then refreshes with the
                // current sort and category as well.
                keyword = edt.getText().toString().trim();              //这里进行查询的keyword;
                stateChange();
                break;
            case R.id.store_comprehensive_ranking:
                // Clears every filter except keyword, so stateChange highlights the comprehensive
                // tab.
                salesFlag = 0;
                priceFlag = 0;
                order = "";
                cate_id = "";
                stateChange();
                break;
            case R.id.store_sales_ranking:
                //这里是点击查询
                salesFlag = (salesFlag + 1) % 3;
                if (salesFlag != 0) {
                    priceFlag = 0;
                }
                stateChange();
                break;
            case R.id.store_prices_ranking:
                priceFlag = (priceFlag + 1) % 3;
                if (priceFlag != 0) {
                    salesFlag = 0;
                }
                stateChange();
                break;
            case R.id.store_all_classify:
                Intent intent = new Intent(this, GoodsClassifyActivity.class);
                intent.putExtra("store_id", store_id);
                // Request code 1 matches onActivityResult, which reads cate_id only when the
                // result code is 100.
                startActivityForResult(intent, 1);
                break;
            case R.id.store_collect:
                LoadingDialog.showDialog(this, myhandler);
                // A what 200 reply for this request shows the success toast in Myhandler.
                httpUtils.httpForCollect(myhandler, "store", store_id);
                httpUtils.httpForUserInfo();
                break;
            case R.id.store_phone:
                // With no phone known yet, this requests store details and does not dial, so
                // nothing is dialled on this tap.
                if (phone.equals("")) {
                    LoadingDialog.showDialog(this, myhandler);
                    httpUtils.httpForNearStoredetail(myhandler, store_id);
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Matches the sort icons and order to salesFlag and priceFlag, and highlights the
     * comprehensive tab only when no sort and no category is set. The price switch runs second, so
     * a nonzero priceFlag overrides order. When priceFlag is 0, order is cleared only if salesFlag
     * is also 0, so a chosen sales order survives.
     */
    private void stateChange() {
        if (salesFlag == 0 && priceFlag == 0 && cate_id.equals("")) {
            comprehensiveTv.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            comprehensiveTv.setTextColor(getResources().getColor(R.color.black));
        }
        //根据状态改变图标
        switch (salesFlag) {
            case 0:
                salesRankingIv.setImageResource(R.drawable.search_null);
                if (salesFlag == 0) {
                    order = "";
                }
                break;
            case 1:
                salesRankingIv.setImageResource(R.drawable.search_down);
                order = "sales desc";
                break;
            case 2:
                salesRankingIv.setImageResource(R.drawable.search_up);
                order = "sales asc";
                break;
        }
        switch (priceFlag) {
            case 0:
                pricesRankingIv.setImageResource(R.drawable.search_null);
                if (salesFlag == 0) {
                    order = "";
                }
                break;
            case 1:
                pricesRankingIv.setImageResource(R.drawable.search_down);
                order = "price desc";
                break;
            case 2:
                pricesRankingIv.setImageResource(R.drawable.search_up);
                order = "price asc";
                break;
        }
        // The refresh reaches onRefresh, which requests page 1 with the new keyword, cate_id and
        // order.
        recyclerView.refresh();
    }

    /**
     * Runs each HttpUtils result on the handler's thread and dispatches by msg.what; what 200
     * messages are further told apart by the request path in msg.obj.
     */
    private static class Myhandler extends Handler {
        private StoreActivity storeActivity;

        public Myhandler(Activity activity) {
            storeActivity = (StoreActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apistore&act=search")) {
                        // refreshData then decides between replace and append from the current
                        // page value.
                        storeActivity.storeGoodsListResult = (StoreGoodsListResult) msg.getData().getSerializable("result");
                        storeActivity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apifavorite&act=add")) {
                        Toast.makeText(storeActivity, "收藏成功!", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj.equals("index.php?app=apistore&act=index")) {
                        storeActivity.storeInfoResult = (StoreInfoResult) msg.getData().getSerializable("result");
                        // The phone number is taken from the first entry of the store-info data.
                        storeActivity.phone = storeActivity.storeInfoResult.getData().get(0).getTel();
                        storeActivity.refreshData0();
                    }
                    break;
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    // Ends the load-more spinner and marks the list as having no more pages.
                    storeActivity.recyclerView.loadMoreComplete();
                    storeActivity.recyclerView.setNoMore(true);
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // With no network the network toast is shown; otherwise the server message is
                    // shown if there is one, and with no message no toast appears.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are stopped whichever request failed, since the message does
                    // not say which one it was.
                    storeActivity.recyclerView.refreshComplete();
                    storeActivity.recyclerView.loadMoreComplete();
                    break;
            }
        }
    }

    /**
     * Loads the first store-info entry's banner into bgIv by appending its file name to the image
     * host.
     */
    private void refreshData0() {  //初始化bg数据
        Log.i("M-TAG", "refreshdata0");
        GlideManager.load("http://shop-images.example/" + storeInfoResult.getData().get(0).getStore_banner(), bgIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        // Only a reply to request 1 with result code 100 changes the category; stateChange then
        // refreshes the list with it.
        if (requestCode == 1 && resultCode == 100) {
            cate_id = date.getStringExtra("cate_id");
            Log.i("M-TAG", ""+cate_id);
            stateChange();
        }
    }
}
