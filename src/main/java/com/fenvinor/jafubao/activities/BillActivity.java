/*
 * A paged bill list that can be filtered by the all, income and pay radio buttons. The fields page
 * and id hold the current page and the checked button. httpFor sends the request that matches id,
 * and Myhandler handles the reply on the main thread. A reply of 200 stores the result, and
 * refreshData replaces the list on page 1 or appends to it on later pages. A reply of 400 takes
 * back a page that load-more had advanced. A reply of 281 marks the end of the list.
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
import com.fenvinor.jafubao.adapters.BillAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.AllBillResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class BillActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, XRecyclerView.LoadingListener {
    /**
     * The page number starts at 1. A tab change or refresh sets it back to 1, and each load-more
     * raises it by one.
     */
    private int page = 1;
    @ViewInject(R.id.bill_back)
    private ImageView backIv;
    @ViewInject(R.id.bill_group)
    private RadioGroup billGp;
    @ViewInject(R.id.bill_all)
    private RadioButton allRb;
    @ViewInject(R.id.bill_income)
    private RadioButton incomeRb;
    @ViewInject(R.id.bill_pay)
    private RadioButton payRb;
    @ViewInject(R.id.bill_recycleview)
    private XRecyclerView recyclerView;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    private AllBillResult allBillResult;
    private BillAdapter billAdapter;
    private List<AllBillResult.DataBean.EpaylogListsBean> beanList;
    /**
     * This is the id of the checked radio button. httpFor switches on this field, so it has to be
     * updated before httpFor is called.
     */
    private int id;

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);

    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(false);
        backIv.setOnClickListener(this);
        billGp.setOnCheckedChangeListener(this);
        // The first child's id chooses the first request. An id that matches no case in httpFor
        // sends nothing.
        id = billGp.getChildAt(0).getId();
        httpFor(id);
    }

    @Override
    protected int setRootViewId() {
        return R.id.bill_root;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Resetting to page 1 makes the next response replace the list instead of appending to it.
        page=1;
        id=checkedId;
        refreshData();
        httpFor(checkedId);
    }

    private void httpFor(int checkedId) {
        // Only the first page shows the blocking loading dialog. Later pages rely on the list's
        // load-more footer.
        if (page==1){
            LoadingDialog.showDialog(this, myhandler);
        }
        switch (id) {
            case R.id.bill_all:
                // The page goes to the server as a decimal string, for example "2".
                httpUtils.httpForAllBill(myhandler, page + "");
                break;
            case R.id.bill_pay:
                httpUtils.httpForPayBill(myhandler, page + "");
                break;
            case R.id.bill_income:
                httpUtils.httpForIncomeBill(myhandler, page + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        httpFor(id);
    }

    @Override
    public void onLoadMore() {
        // Page goes up before the request; the 400 branch takes it back when the load fails.
        page++;
        httpFor(id);
    }

    /**
     * Page 1 builds a new adapter around the reply's list. Later pages append to beanList, so 10
     * rows plus a 10-row page 2 gives 20. A missing result or list throws a NullPointerException
     * that is caught. In that case, and in every other case, the finally block still stops the
     * refresh and load-more indicators.
     */
    private void refreshData() {
        try {
            if (page == 1) {
                beanList=allBillResult.getData().getEpaylog_lists();
                billAdapter = new BillAdapter(this, beanList);
                recyclerView.setAdapter(billAdapter);
            } else {
                // Appending needs the beanList from an earlier page 1 reply. Without one, the
                // NullPointerException is caught.
                beanList.addAll(allBillResult.getData().getEpaylog_lists());
                billAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    private static class Myhandler extends Handler {
        private BillActivity billActivity;

        public Myhandler(Activity activity) {
            billActivity = (BillActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    LoadingDialog.cancel();
                    // The page never drops below 1. A failed load of page 3 returns it to 2, so
                    // the next load-more asks for page 3 again.
                    if (billActivity.page > 1) {
                        billActivity.page--;
                    }
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    billActivity.recyclerView.refreshComplete();
                    billActivity.recyclerView.loadMoreComplete();
                    break;
                case 200:
                    LoadingDialog.cancel();
                    // The result is stored first because refreshData reads it from the field, not
                    // from the message.
                    billActivity.allBillResult = (AllBillResult) msg.getData().getSerializable("result");
                    billActivity.refreshData();
                    billActivity.recyclerView.refreshComplete();
                    billActivity.recyclerView.loadMoreComplete();
                    break;
                // Code 281 means there are no more pages. setNoMore(true) stops further load-more
                // calls from the footer.
                case 281:
                    Log.i("M-TAG","NOMORE");
                    billActivity.recyclerView.loadMoreComplete();
                    billActivity.recyclerView.setNoMore(true);
                    break;
            }
        }
    }
}
