/*
 * Shows one user's bill history in three tabs (all, pay, income), with each tab loaded in pages.
 * The flag from the intent chooses between the gold and Seliver families of requests. The checked
 * tab's id is kept in a field, and httpFor builds the request from that field, the current page
 * and the flag. Each reply reaches the handler, which stores the result and calls refreshData.
 * refreshData starts a new list on page 1 and appends on later pages. Switching tabs resets the
 * page to 1.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.GoldBillAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.GoldBillResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的股金账单
 */

public class GoldBillActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, XRecyclerView.LoadingListener {

    @ViewInject(R.id.gold_bill_back)
    private ImageView backIv;

    @ViewInject(R.id.gold_bill_group)
    private RadioGroup billGp;

    @ViewInject(R.id.gold_bill_all)
    private RadioButton allRb;

    @ViewInject(R.id.gold_bill_pay)
    private RadioButton payRb;

    @ViewInject(R.id.gold_bill_income)
    private RadioButton incomeRb;

    @ViewInject(R.id.gold_bill_recycleview)
    private XRecyclerView recyclerView;

    /**
     * Id of the checked RadioButton. httpFor branches on this field, so it must be set before each
     * call.
     */
    private int id;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private GoldBillResult goldBillResult;
    private GoldBillAdapter goldBillAdapter;
    private List<GoldBillResult.DataBean.IntegralLogBean> beanList;
    private int page = 1;
    /**
     * 0 selects the gold bill requests and any other value the Seliver ones. It is read once from
     * the intent and defaults to 0.
     */
    private int flag = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(GoldBillActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so new data arrives only through a tab switch or load-more.
        recyclerView.setPullRefreshEnabled(false);

        backIv.setOnClickListener(this);
        billGp.setOnCheckedChangeListener(this);
        // The group's first child is the starting tab. Its id must match one of the three cases in
        // httpFor for any request to be made.
        id = billGp.getChildAt(0).getId();
        httpFor(id);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gold_bill;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gold_bill_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // With the page back at 1, refreshData rebuilds the adapter from the last stored result.
        // This drops rows appended by earlier load-mores before the new tab's first page is
        // requested.
        page = 1;
        id = checkedId;
        refreshData();
        httpFor(checkedId);
    }

    private void httpFor(@IdRes int checkedId) {
        // Only a first page shows the blocking dialog; later pages rely on the list footer's
        // progress.
        if (page == 1) {
            LoadingDialog.showDialog(this, myhandler);
        }
        // Switches on the field id, not on the argument. Every caller sets id to the same value
        // first.
        switch (id) {
            case R.id.gold_bill_all:
                if (flag == 0) {
                    httpUtils.httpForGoldAllBill(myhandler, page + "");
                } else {
                    httpUtils.httpForSeliverAllBill(myhandler, page + "");
                }
                break;
            case R.id.gold_bill_pay:
                if (flag == 0) {
                    httpUtils.httpForGoldPayBill(myhandler, page + "");
                } else {
                    httpUtils.httpForSeliverPayBill(myhandler, page + "");
                }
                break;
            case R.id.gold_bill_income:
                if (flag == 0) {
                    httpUtils.httpForGoldIncomeBill(myhandler, page + "");
                } else {
                    httpUtils.httpForSeliverIncomeBill(myhandler, page + "");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Restarts the current tab at its first page.
        page = 1;
        httpFor(id);
    }

    @Override
    public void onLoadMore() {

        // Raised before the request; the 400 branch lowers it again when the load-more fails.
        page++;
        httpFor(id);
    }

    private static class Myhandler extends Handler {
        private GoldBillActivity activityRef;


        public Myhandler(Activity activity) {
            activityRef = (GoldBillActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200://请求成功
                    LoadingDialog.cancel();
                    Bundle bundle = msg.getData();
                    // The stored result is replaced on every 200 reply, whichever tab or page it
                    // came from.
                    activityRef.goldBillResult = (GoldBillResult) bundle.getSerializable("result");

                    activityRef.refreshData();
                    activityRef.recyclerView.refreshComplete();
                    activityRef.recyclerView.loadMoreComplete();
                    break;
                case 400://请求失败
                    LoadingDialog.cancel();
                    // Page 1 is never lowered. For example, a load-more raises the page from 2 to
                    // 3; if it fails, the page drops back to 2, so the next load-more asks for
                    // page 3 again.
                    if (activityRef.page > 1) {
                        activityRef.page--;
                    }
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    activityRef.recyclerView.refreshComplete();
                    activityRef.recyclerView.loadMoreComplete();
                    break;
                case 281://没有更多数据
                    Log.i("M-TAG", "NOMORE");
                    activityRef.recyclerView.loadMoreComplete();
                    // Stops further load-more requests for this list.
                    activityRef.recyclerView.setNoMore(true);
                    break;
            }
        }

    }

    /**
     * Page 1 gives the list a new adapter over the returned log, and later pages append to
     * beanList. A null result, data or appended list ends the update through the caught
     * NullPointerException, and the finally block still stops both indicators.
     */
    private void refreshData() {
        try {
            if (page == 1) {
                beanList = goldBillResult.getData().getIntegral_log();
                goldBillAdapter = new GoldBillAdapter(this, beanList);
                recyclerView.setAdapter(goldBillAdapter);
            } else {
                beanList.addAll(goldBillResult.getData().getIntegral_log());
                goldBillAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

    }
}
