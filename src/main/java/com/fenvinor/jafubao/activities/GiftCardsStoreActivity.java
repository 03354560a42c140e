/*
 * Lists gift cards that can be bought in pages and buys the one the user taps after a pay password
 * is entered. Opening the screen requests page 1. Pull-to-refresh and load-more reuse the same
 * request with a changed page number. Every server reply comes back to the handler, which tells
 * list replies from purchase replies by the request path in msg.obj. Buying takes two EventBus
 * events in order: the adapter's tap event stores the row position and opens the password dialog.
 * A second event, tagged with this activity's class, carries the password and sends the purchase
 * for the stored row.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.GiftCardsListAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.GiftCardsListResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 礼品卡-礼品店
 */

public class GiftCardsStoreActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    @ViewInject(R.id.gift_cards_store_back)
    private ImageView backIv;

    @ViewInject(R.id.gift_cards_store_recycle)
    private XRecyclerView recyclerView;

    private GiftCardsListAdapter giftCardsListAdapter;
    private GiftCardsListResult giftCardsListResult;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    /**
     * Row index of the tapped card. It is saved by the adapter's event and read later by the
     * password event, so the two events must arrive in that order.
     */
    private int position;
    /**
     * Backs the adapter. It is replaced on page 1 and extended in place on later pages, so the
     * same adapter shows the appended rows after notifyDataSetChanged.
     */
    private List<GiftCardsListResult.DataBean.ProductsBean> beanList;
    private int page = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // The dialog is given the handler, and both the 200 and 400 branches cancel it.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForUserGiftCardsStore(myhandler, page + "");
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(GiftCardsStoreActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gift_cards_store;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_cards_store_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so refreshData will build a new adapter instead of appending.
        page = 1;
        httpUtils.httpForUserGiftCardsStore(myhandler, page + "");
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so refreshData sees a page above 1 and appends.
        page++;
        httpUtils.httpForUserGiftCardsStore(myhandler, page + "");
    }

    private static class Myhandler extends Handler {
        private GiftCardsStoreActivity activityRef;


        public Myhandler(Activity activity) {
            activityRef = (GiftCardsStoreActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200://请求成功
                    LoadingDialog.cancel();
                    // msg.obj holds the request path, which separates the list reply from the
                    // purchase reply. A 200 for any other path only closes the dialog.
                    if (msg.obj.equals("index.php?app=apigift_card&act=index")) {
                        Bundle bundle = msg.getData();
                        activityRef.giftCardsListResult = (GiftCardsListResult) bundle.getSerializable("result");

                        activityRef.refreshData();
                        activityRef.recyclerView.refreshComplete();
                        activityRef.recyclerView.loadMoreComplete();

                    } else if (msg.obj.equals("index.php?app=apigift_card&act=buy")) {
                        Toast.makeText(activityRef, "购买成功!", Toast.LENGTH_SHORT).show();
                        // After a purchase the user data is fetched again and result code 100 is
                        // returned to the caller before this screen closes.
                        activityRef.httpUtils.httpForUserInfo();
                        activityRef.setResult(100);
                        activityRef.finish();

                    }
                    break;
                case 400://请求失败
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both indicators are stopped on failure so the list does not stay stuck in a
                    // loading state.
                    activityRef.recyclerView.refreshComplete();
                    activityRef.recyclerView.loadMoreComplete();
                    break;
                case 281://没有更多数据
                    Log.i("M-TAG", "NOMORE");
                    activityRef.recyclerView.loadMoreComplete();
                    // Marks the list as having no further pages, so its footer stops offering
                    // load-more.
                    activityRef.recyclerView.setNoMore(true);
                    break;
            }
        }
    }

    /**
     * Page 1 builds a fresh adapter over the returned products, and any later page appends them to
     * beanList. A null result or data, or a null product list on a later page, raises
     * NullPointerException and leaves the shown rows unchanged. The finally block still ends both
     * indicators.
     */
    private void refreshData() {
        try {
            if (page == 1) {
                beanList = giftCardsListResult.getData().getProducts();
                giftCardsListAdapter = new GiftCardsListAdapter(this, beanList);
                recyclerView.setAdapter(giftCardsListAdapter);
            } else {
                beanList.addAll(giftCardsListResult.getData().getProducts());
                giftCardsListAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // The adapter's event carries the tapped row as an Integer. The branch below handles
        // events tagged with this activity's class, whose object is taken as the pay password.
        if (eventMessage.getC() == GiftCardsListAdapter.class) {
            InputPayPasswordDialog inputPayPasswordDialog = new InputPayPasswordDialog(this,this.getClass());
            inputPayPasswordDialog.showDialog();
            position = (Integer) eventMessage.getObject();
        } else if (eventMessage.getC() == this.getClass()) {
            LoadingDialog.showDialog(this, myhandler);
            // Uses the position saved by the earlier adapter event. The purchase sends card id,
            // product id, the quantity as text and the password.
            GiftCardsListResult.DataBean.ProductsBean bean = beanList.get(position);
            httpUtils.httpForUserGiftCardsBuy(myhandler, bean.getCard_id(), bean.getProduct_id(), bean.getNum() + "", (String) eventMessage.getObject());
        }
    }
}
