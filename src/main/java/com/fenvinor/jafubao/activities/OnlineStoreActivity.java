/*
 * Shows a paged, pull-to-refresh list of online shops. init sends the page-1 request behind a
 * loading dialog; pull-to-refresh and load-more then send further requests through HttpUtils, and
 * every reply comes back as a Message to Myhandler. Myhandler stores a successful result on the
 * activity and calls refreshData, which either rebuilds the adapter for page 1 or appends later
 * pages to the same list. The page field is the shared state: the listener methods set it before
 * each request, and refreshData reads it after the reply to choose between replacing and
 * appending.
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
import com.fenvinor.jafubao.adapters.OnlineStoreAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.OnlineStoreResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 线上商铺
 */

public class OnlineStoreActivity extends BaseActivity implements View.OnClickListener,XRecyclerView.LoadingListener{
    @ViewInject(R.id.online_store_back)
    private ImageView backIv;
    @ViewInject(R.id.online_store_recycleview)
    private XRecyclerView recyclerView;
    private Myhandler myhandler;
    private OnlineStoreAdapter onlineStoreAdapter;

    /**
     * Page sent with every request; starts at 1, reset to 1 by onRefresh and raised by onLoadMore
     * before the request goes out (and lowered again when that request fails).
     */
    private int page=1;
    private HttpUtils httpUtils;
    private OnlineStoreResult onlineStoreResult;
    private List<OnlineStoreResult.DataBean.ShangpuBean> beanList;
    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler=new Myhandler(this);
        httpUtils=new HttpUtils(this);
        // Only the first load shows the blocking dialog; refresh and load-more use the list's own
        // header and footer spinners, which the handler stops on each reply.
        LoadingDialog.showDialog(this,myhandler);
        httpUtils.httpForOnlineStore(myhandler,page+"");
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
        return R.layout.activity_online_store;
    }

    @Override
    protected int setRootViewId() {
        return R.id.online_store_root;
    }

    /**
     * Routes HTTP replies by msg.what (200 success, 400 failure, 281 end of pages); owner is the
     * activity got through WeakRefenceUtils, and every state change goes through it.
     */
    private static class Myhandler extends Handler{
        private OnlineStoreActivity owner;
        public Myhandler(Activity activity) {
            owner= (OnlineStoreActivity) WeakRefenceUtils.getWeakRefence(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj carries the request path; only the shop-list path is used, and any
                    // other 200 reply just closes the dialog.
                    if (msg.obj.equals("index.php?app=apirefer&act=shangpu")){
                        owner.onlineStoreResult= (OnlineStoreResult) msg.getData().getSerializable("result");
                        owner.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // The guard keeps page at least 1: a failed page 3 drops back to 2, while a
                    // failed first load or refresh stays at 1.
                    if (owner.page>1)
                        owner.page--;
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    else if(msg.obj!=null)
                        Toast.makeText(BaseApplication.getAppContext(),msg.obj+"！",Toast.LENGTH_SHORT).show();
                    // Both calls run, so whichever indicator is spinning, header or footer, stops.
                    owner.recyclerView.refreshComplete();
                    owner.recyclerView.loadMoreComplete();
                    break;
                case 281:
                    Log.i("M-TAG","NOMORE");
                    owner.recyclerView.loadMoreComplete();
                    // Marks the list as exhausted so the footer stops offering more pages.
                    owner.recyclerView.setNoMore(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshData(){
        try{
            // page is 1 after init or onRefresh, so the list and adapter are replaced and earlier
            // pages are dropped; any higher page appends to beanList, the list first given to the
            // adapter, and then notifies it.
            if (page==1){
                beanList=onlineStoreResult.getData().getShangpu();
                onlineStoreAdapter=new OnlineStoreAdapter(this, beanList);
                recyclerView.setAdapter(onlineStoreAdapter);
            }else{
                beanList.addAll(onlineStoreResult.getData().getShangpu());
                onlineStoreAdapter.notifyDataSetChanged();
            }
        }finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.online_store_back:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes refreshData rebuild the list instead of appending.
        page=1;
        httpUtils.httpForOnlineStore(myhandler,page+"");
    }

    @Override
    public void onLoadMore() {
        // page is raised before the reply arrives; a failed load-more lowers it again (400), so the
        // next load-more asks for the same page.
        page++;
        httpUtils.httpForOnlineStore(myhandler,page+"");
    }
}
