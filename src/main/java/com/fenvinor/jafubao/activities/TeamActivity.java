/*
 * Shows the signed-in user's team as a paged list with pull-to-refresh and load-more. init
 * requests page 1 behind a loading dialog. Myhandler stores each matching response in teamResult
 * and calls refreshData. refreshData builds a new adapter for page 1, and for later pages appends
 * to beanList and notifies the adapter. Gestures change page before each request, and the
 * handler's failure path steps page back. Result code 281 stops load-more and marks the list as
 * exhausted.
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
import com.fenvinor.jafubao.adapters.TeamAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.TeamResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 团队列表
 */

public class TeamActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Response for the most recent page, overwritten on each success and read by refreshData.
     */
    private TeamResult teamResult;
    private TeamAdapter teamAdapter;

    @ViewInject(R.id.team_back)
    private ImageView backIv;

    @ViewInject(R.id.team_recycleview)
    private XRecyclerView recyclerView;

    /**
     * Rows shown by the adapter; pages after the first are appended to this list.
     */
    private List<TeamResult.DataBean.ReferUserBean> beanList;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    /**
     * The page to request next, starting at 1. Pull-to-refresh resets it to 1 and load-more
     * advances it before the request is sent; a failed load-more takes it back.
     */
    private int page = 1;

    @Override
    protected void init(Bundle savedInstanceState) {

        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);

        LoadingDialog.showDialog(this, myhandler);
        // The page number is sent as a decimal string, here "1".
        httpUtils.httpForTeam(myhandler, "" + page);
    }

    @Override
    protected void initViews() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setLoadingListener(this);

        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_team;
    }

    @Override
    protected int setRootViewId() {
        return R.id.team_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void refreshData() {
        try {


            // Page 1 replaces the adapter outright, so a pull-to-refresh discards all appended
            // pages.
            if (page == 1) {
                beanList = teamResult.getData().getRefer_user();
                teamAdapter = new TeamAdapter(TeamActivity.this, beanList, teamResult);
                recyclerView.setAdapter(teamAdapter);
            } else {
                // Needs page 1 to have succeeded first, since beanList and teamAdapter are only
                // created there.
                beanList.addAll(teamResult.getData().getRefer_user());

                teamAdapter.notifyDataSetChanged();
            }

        } finally {
            // Placed in finally so both indicators stop even if reading the result throws.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page, whatever page was reached.
        page = 1;
        httpUtils.httpForTeam(myhandler, "" + page);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. On a 400 result the handler steps it back, so a failed page
        // 3 is asked for again on the next load-more.
        page++;
        httpUtils.httpForTeam(myhandler, "" + page);

    }

    private static class Myhandler extends Handler {
        private TeamActivity target;

        public Myhandler(Activity activity) {
            target = (TeamActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: //成功
                    LoadingDialog.cancel(); //取消动画
                    // The result is applied only when msg.obj is the team endpoint path.
                    if (msg.obj.equals("index.php?app=apirefer&act=tuandui")) {
                        target.teamResult = (TeamResult) msg.getData().getSerializable("result");
                        target.refreshData();
                    }

                    break;

                case 400: //失败
                    LoadingDialog.cancel(); //取消动画
                    // When the network is down, the fixed notice takes precedence over any text in
                    // msg.obj.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) { //网络不可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }

                    // Page 1 is never lowered, so a failed refresh still requests page 1 next
                    // time.
                    if (target.page > 1) {
                        target.page--;
                    }
                    // Both indicators stop because the failure may come from either gesture.
                    target.recyclerView.refreshComplete();
                    target.recyclerView.loadMoreComplete();
                    break;

                // Result code 281 signals that no further page exists; it stops the load-more
                // spinner and disables further load-more.
                case 281: //没有更多
                    Log.i("M-TAG", "NOMORE");
                    target.recyclerView.loadMoreComplete();
                    target.recyclerView.setNoMore(true);
                    break;
                default:
                    break;
            }
        }
    }

}
