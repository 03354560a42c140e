/*
 * Shows a paged list of union sellers in an XRecyclerView with pull-to-refresh and load-more. The
 * page field drives every request: init and onRefresh ask for page 1, and onLoadMore asks for the
 * next page. Myhandler stores each parsed UnionSellerResult and calls refreshData, which either
 * replaces the list or appends to it. A failed reply rolls the page number back so the same page
 * is requested again, and case 281 puts the list into its no-more state.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.UnionSellerAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.UnionSellerResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class UnionSellerActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    @ViewInject(R.id.union_seller_back)
    private ImageView backIv;
    @ViewInject(R.id.union_seller_recycleview)
    private XRecyclerView recyclerView;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    private UnionSellerResult unionSellerResult;
    /**
     * The list shown by the adapter; it is the list from the page-1 result, and later pages are
     * appended to it in place.
     */
    private List<UnionSellerResult.DataBean.ShangpuBean> beanList;
    private UnionSellerAdapter unionSellerAdapter;
    /**
     * One-based page number, sent as a string; for example, after two load-mores it is 3.
     */
    private int page = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // Only the first load shows the loading dialog; refresh and load-more rely on the list's
        // own indicators.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForUnionSeller(myhandler, "" + page);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Style code 7 is passed through to XRecyclerView unchanged.
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_union_seller;
    }

    @Override
    protected int setRootViewId() {
        return R.id.union_seller_root;
    }

    /**
     * Needs unionSellerResult to have been set by Myhandler first.
     */
    private void refreshData() {
        try {
            // Page 1 builds a new adapter over the fresh list and drops earlier pages. Any later
            // page appends and notifies, which needs the adapter and list from an earlier page-1
            // load.
            if (page == 1) {
                beanList = unionSellerResult.getData().getShangpu();
                unionSellerAdapter = new UnionSellerAdapter(this, beanList);
                recyclerView.setAdapter(unionSellerAdapter);
            } else {
                beanList.addAll(unionSellerResult.getData().getShangpu());
                unionSellerAdapter.notifyDataSetChanged();
            }
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.union_seller_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        httpUtils.httpForUnionSeller(myhandler, "" + page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; a failed reply undoes this in
        // Myhandler.
        page += 1;
        httpUtils.httpForUnionSeller(myhandler, "" + page);
    }

    private static class Myhandler extends Handler {
        private UnionSellerActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (UnionSellerActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apirefer&act=lianmen")) {
                        activity.unionSellerResult = (UnionSellerResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    break;
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    // The page counter is left unchanged here; only the footer is switched to its
                    // no-more state.
                    activity.recyclerView.loadMoreComplete();
                    activity.recyclerView.setNoMore(true);
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    // Undoes the increment from onLoadMore. For example, if loading page 3 fails,
                    // page goes back to 2 and the next load-more asks for 3 again. Page 1 is never
                    // lowered.
                    if (activity.page > 1) {
                        activity.page--;
                    }
                    // Both indicators are stopped because the failed call may have come from
                    // either a refresh or a load-more.
                    activity.recyclerView.refreshComplete();
                    activity.recyclerView.loadMoreComplete();
                    break;
            }
        }
    }
}
