/*
 * Shows the user's referred members in a paged list that supports pull to refresh and load more.
 * init shows the loading dialog and asks HttpUtils for page 1. Each reply reaches Myhandler on the
 * main thread, which stores the parsed result and calls refreshData. onRefresh resets page to 1
 * and onLoadMore raises it before asking again, so page holds the page last requested, and
 * refreshData reads it to choose between replacing the list and appending to it. Failures and the
 * no-more code stop the list's refresh and load-more spinners.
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
import com.fenvinor.jafubao.adapters.RecomMemberAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.RecomMemberResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 推荐会员
 */

public class RecommendMemberActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * The last parsed reply, set by Myhandler just before refreshData reads it.
     */
    private RecomMemberResult recomMemberResult;
    /**
     * Created anew for each page-1 reply; for later pages it is only notified.
     */
    private RecomMemberAdapter recomMemberAdapter;

    @ViewInject(R.id.recommend_member_back)
    private ImageView backIv;

    @ViewInject(R.id.recommend_member_recycleview)
    private XRecyclerView recyclerView;

    /**
     * Shared with the adapter; later pages are appended to it.
     */
    private List<RecomMemberResult.DataBean.ReferUserBean> beanList;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    /**
     * The page requested next, from 1.
     */
    private int page = 1;

    @Override
    protected void init(Bundle savedInstanceState) {

        // Built before the request so that both the reply and the dialog's cancel have a handler
        // to go to.
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);

        // Cancelable: backing out sends 250 to myhandler, which has no case for it, so the default
        // branch takes it.
        LoadingDialog.showDialog(this, myhandler);
        // The page number is sent as a string; HttpUtils posts the reply to myhandler.
        httpUtils.httpForRecommendMember(myhandler, "" + page);
    }

    @Override
    protected void initViews() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

        // Routes a pull-down to onRefresh and reaching the end of the list to onLoadMore.
        recyclerView.setLoadingListener(this);

        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recommend_member;
    }

    @Override
    protected int setRootViewId() {
        return R.id.recommend_member_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_member_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Page 1 replaces the adapter, later pages are appended.
     */
    private void refreshData() {
        // The finally stops both spinners even if a getter on the reply throws.
        try {

            // Example: after a pull to refresh, page is 1 and the list is swapped for the new one;
            // after two load-mores, page is 3 and page 3's members are added at the end.
            if (page == 1) {
                beanList = recomMemberResult.getData().getRefer_user();
                recomMemberAdapter = new RecomMemberAdapter(RecommendMemberActivity.this, beanList);
                recyclerView.setAdapter(recomMemberAdapter);
            } else {
                // Appends to the same list the adapter holds, so notifyDataSetChanged is enough to
                // show the new rows.
                beanList.addAll(recomMemberResult.getData().getRefer_user());

                recomMemberAdapter.notifyDataSetChanged();
            }

        } finally {
            // Both are called because the method cannot tell whether a refresh or a load-more was
            // waiting.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page, so that refreshData replaces the list.
        page = 1;
        httpUtils.httpForRecommendMember(myhandler, "" + page);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; refreshData reads it when the reply arrives.
        page++;
        httpUtils.httpForRecommendMember(myhandler, "" + page);
    }

    private static class Myhandler extends Handler {
        private RecommendMemberActivity target;

        public Myhandler(Activity activity) {
            // target is whatever WeakRefenceUtils returns for the activity, cast back to this
            // screen.
            target = (RecommendMemberActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: //成功
                    LoadingDialog.cancel(); //取消动画
                    // Only the reply for the tuandui path is read as a RecomMemberResult; replies
                    // to other requests on this handler are ignored.
                    if (msg.obj.equals("index.php?app=apirefer&act=tuandui")) {
                        target.recomMemberResult = (RecomMemberResult) msg.getData().getSerializable("result");
                        target.refreshData();
                    }

                    break;

                case 400: //失败
                    LoadingDialog.cancel(); //取消动画
                    // A missing network is reported instead of the server's message.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) { //网络不可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }

                    // The spinners are stopped here too, since refreshData is not reached on
                    // failure.
                    target.recyclerView.refreshComplete();
                    target.recyclerView.loadMoreComplete();
                    break;

                case 281: //没有更多
                    Log.i("M-TAG", "NOMORE");
                    target.recyclerView.loadMoreComplete();
                    // Marks the end of the list so that no further onLoadMore is triggered.
                    target.recyclerView.setNoMore(true);
                    break;
                default:
                    break;
            }
        }
    }

}
