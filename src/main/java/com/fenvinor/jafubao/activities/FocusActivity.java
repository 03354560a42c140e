/*
 * Shows the followed stores from the "store" collect list page by page, with pull-to-refresh and
 * load-more. init shows the dialog and asks HttpUtils for page 1; onRefresh resets page to 1 and
 * onLoadMore advances it before each request, and all replies come back through Myhandler. A 200
 * tagged with the favorites path stores the FoucsResult and calls refreshData, which replaces the
 * list and adapter on page 1 and appends on later pages. The 200 and 400 branches end both the
 * refresh and load-more indicators, and 281 marks the list as having no more data.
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
import com.fenvinor.jafubao.adapters.FocusAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.FoucsResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 关注页面
 * ViewInject
 * OnClick
 * OnRecycle
 */

public class FocusActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * refreshData reads this to choose between replacing and appending, so it has to hold the page
     * of the reply being handled.
     */
    private int page = 1;
    private Myhandler myhandler;
    private FoucsResult foucsResult;
    private FocusAdapter focusAdapter;
    private HttpUtils httpUtils;
    /**
     * On page 1 this becomes the list taken from the result itself, and later pages are added into
     * that same list.
     */
    private List<FoucsResult.DataBean.StoreListBean> beanList;
    @ViewInject(R.id.focus_recycle)
    private XRecyclerView recyclerView;
    @ViewInject(R.id.focus_back)
    private ImageView backIv;
    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        LoadingDialog.showDialog(this, myhandler);
        // The page number is sent as a string, here "1".
        httpUtils.httpForCollectList(myhandler, "store", "" + page);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    protected int setRootViewId() {
        return R.id.focus_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_back: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        httpUtils.httpForCollectList(myhandler, "store", "" + page);
    }

    @Override
    public void onLoadMore() {
        // page grows before the request, for example from 1 to 2, so the reply for "2" is appended
        // by refreshData.
        page++;
        httpUtils.httpForCollectList(myhandler, "store", "" + page);
    }

    private static class Myhandler extends Handler {
        private FocusActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (FocusActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: {
                    LoadingDialog.cancel();
                    // Only replies for the favorites index path are parsed; any other 200 just
                    // stops the indicators.
                    if (msg.obj.equals("index.php?app=apifavorite&act=index")) {
                        // Written through the activity field because the static handler has no
                        // implicit reference to the outer instance.
                        activity.foucsResult = (FoucsResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    activity.recyclerView.refreshComplete();
                    activity.recyclerView.loadMoreComplete();
                    break;
                }
                case 400: {
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are ended whatever the outcome, so neither spinner stays on
                    // screen.
                    activity.recyclerView.refreshComplete();
                    activity.recyclerView.loadMoreComplete();
                    break;
                }

                case 281: {
                    Log.i("M-TAG", "NOMORE");
                    activity.recyclerView.loadMoreComplete();
                    activity.recyclerView.setNoMore(true);
                    break;
                }
            }
        }
    }

    private void refreshData() {
        try {
            // Page 1, from init or onRefresh, builds a new adapter over the fresh list, so stores
            // from earlier pages are dropped.
            if (page == 1) {
                beanList = foucsResult.getData().getStore_list();
                focusAdapter = new FocusAdapter(this, beanList);
                recyclerView.setAdapter(focusAdapter);
            } else {
                beanList.addAll(foucsResult.getData().getStore_list());
                focusAdapter.notifyDataSetChanged();
            }

        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }
}
