/*
 * Shows the comments for one product, given by the "goods_id" intent extra, in a pull-to-refresh,
 * load-more list. Page 1 is requested on start and on each refresh and replaces the list and its
 * adapter; each load-more asks for the next page and appends to it. Myhandler receives the
 * replies: a 200 reply fills the list, a 400 reply shows an error, and 281 marks the list as
 * having no more pages.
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
import com.fenvinor.jafubao.adapters.EvaluateAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EvaluateResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    @ViewInject(R.id.evaluate_recycle)
    private XRecyclerView recyclerView;
    @ViewInject(R.id.evaluate_back)
    private ImageView backIv;
    @ViewInject(R.id.evaluate_home)
    private ImageView homeIv;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private EvaluateResult evaluateResult;
    private List<EvaluateResult.DataBean.CommentsBean> beanList;
    private String goods_id;
    /**
     * Number of the last page requested; it starts at 1 and is only changed by onRefresh,
     * onLoadMore and the 400 rollback.
     */
    private int page = 1;
    private EvaluateAdapter evaluateAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);

        goods_id = getIntent().getStringExtra("goods_id");
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForEvaluate(myhandler, goods_id, "" + page);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected int setRootViewId() {
        return R.id.evaluate_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evaluate_home:
                startActivity(new Intent(this,MainActivity.class));
                break;
            case R.id.evaluate_back:
                finish();
                break;
        }
    }

    /**
     * A NullPointerException from missing data or comments is caught so that an empty reply leaves
     * the list as it is. The finally block stops both spinners, even on that early return. Later
     * pages are appended to the list that was handed to the adapter on page 1.
     */
    private void refreshData() {
        try {
            if (page == 1) {
                beanList = evaluateResult.getData().getComments();
                evaluateAdapter = new EvaluateAdapter(this, beanList);
                recyclerView.setAdapter(evaluateAdapter);
            } else {
                beanList.addAll(evaluateResult.getData().getComments());
                evaluateAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the request so that refreshData treats the reply as page 1 and builds a new
        // adapter instead of appending.
        page = 1;
        httpUtils.httpForEvaluate(myhandler, goods_id, "" + page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the 400 branch rolls it back on failure, so
        // the next load-more asks for the same page again.
        page++;
        httpUtils.httpForEvaluate(myhandler, goods_id, "" + page);
    }

    private static class Myhandler extends Handler {
        private EvaluateActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (EvaluateActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The spinners are stopped after the branch even when msg.obj is some other
                    // path, so a reply that is not for this request still ends the pull or load
                    // indicator.
                    if (msg.obj.equals("index.php?app=apigoods&act=comments")) {
                        activity.evaluateResult = (EvaluateResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    activity.recyclerView.refreshComplete();
                    activity.recyclerView.loadMoreComplete();
                    break;
                case 400:
                    LoadingDialog.cancel();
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
                    activity.recyclerView.refreshComplete();
                    activity.recyclerView.loadMoreComplete();
                    break;
                // Unlike 200 and 400, this case does not cancel the loading dialog; it stops the
                // load-more spinner and turns off further loading.
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    activity.recyclerView.loadMoreComplete();
                    activity.recyclerView.setNoMore(true);
                    break;
            }
        }
    }
}
