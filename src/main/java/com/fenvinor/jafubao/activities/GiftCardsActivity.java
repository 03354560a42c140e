/*
 * Shows the user's gift cards as a paged list in an XRecyclerView. One page field drives every
 * request: init and pull-to-refresh ask for page 1, load-more asks for the next page, and coming
 * back from the gift card store with result code 100 reloads page 1. HttpUtils sends the results
 * to Myhandler. On success, Myhandler stores the GiftCardsResult and calls refreshData, which
 * replaces the list for page 1 and appends for later pages. On a failure, Myhandler moves page
 * back one step and stops the list's refresh and load-more indicators.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.GiftCardsAdpater;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.GiftCardsResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的礼品卡界面
 */

public class GiftCardsActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    @ViewInject(R.id.gift_cards_back)
    private ImageView backIv;
    @ViewInject(R.id.gift_cards_store)
    private PercentLinearLayout giftStorePr;
    @ViewInject(R.id.gift_cards_recycle)
    private XRecyclerView recyclerView;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    /**
     * The page last requested. It starts at 1 and never drops below 1, because the 400 branch only
     * decrements it when it is above 1.
     */
    private int page = 1;
    /**
     * Holds the product list from the page-1 result. Later pages are appended to this same list
     * object, which the adapter also shows.
     */
    private List<GiftCardsResult.DataBean.ProductsBean> beanList;
    private GiftCardsAdpater cardsAdpater;
    private GiftCardsResult giftCardsResult;
    private GiftCardsAdpater giftCardsAdpater;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // The dialog is shown only for the first load. Refresh and load-more use the list's own
        // indicators, and the 200 and 400 branches cancel the dialog either way.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForUserGiftCards(myhandler, "" + page);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        giftStorePr.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gift_cards;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_cards_back:
                finish();
                break;
            case R.id.gift_cards_store:
                Intent intent = new Intent(this, GiftCardsStoreActivity.class);
                // Request code 1 is the one onActivityResult checks before it reloads the list.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // page goes back to 1, so the next 200 reply makes refreshData build a new list and
        // adapter instead of appending.
        page = 1;
        httpUtils.httpForUserGiftCards(myhandler, "" + page);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the 400 branch rolls it back, so a failed load-more
        // asks for the same page on the next attempt.
        page++;
        httpUtils.httpForUserGiftCards(myhandler, "" + page);
    }

    private static class Myhandler extends Handler {
        private GiftCardsActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (GiftCardsActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apigift_card&act=my_card")) {
                        // The parsed result comes in the message bundle under "result".
                        // refreshData reads it from the giftCardsResult field.
                        activity.giftCardsResult = (GiftCardsResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    break;
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    activity.recyclerView.loadMoreComplete();
                    // Tells the list there are no more pages, so it stops asking for load-more.
                    activity.recyclerView.setNoMore(true);
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // Undoes the page++ of a failed load-more. For example, a failure while
                    // loading page 3 sets page back to 2, so the next scroll asks for page 3
                    // again.
                    if (activity.page > 1) {
                        activity.page--;
                    }
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both indicators are stopped, because the failure may come from either a
                    // refresh or a load-more.
                    activity.recyclerView.refreshComplete();
                    activity.recyclerView.loadMoreComplete();
                    break;
            }
        }
    }

    /**
     * For page 1, the received list becomes beanList and gets a new adapter. For later pages, its
     * items are added to beanList and the existing adapter is notified. Example: 10 cards shown
     * and a page 2 with 5 cards gives 15 rows.
     */
    private void refreshData() {
        try {

            if (page == 1) {
                beanList = giftCardsResult.getData().getProducts();
                cardsAdpater = new GiftCardsAdpater(this, beanList);
                recyclerView.setAdapter(cardsAdpater);
            } else {
                beanList.addAll(giftCardsResult.getData().getProducts());
                cardsAdpater.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the store screen started with request code 1 reloads the list,
        // and it starts again from page 1.
        if (resultCode == 100 && requestCode == 1) {
            page = 1;
            httpUtils.httpForUserGiftCards(myhandler, "" + page);
        }
    }
}
