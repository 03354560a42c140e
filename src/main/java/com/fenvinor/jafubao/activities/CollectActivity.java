/*
 * Shows a goods list, fetched with the 'goods' type, in an XRecyclerView with pull-to-refresh and
 * load-more paging. init shows the loading dialog and asks HttpUtils for page 1, passing Myhandler
 * to receive the replies. A 200 reply whose obj is the favorite list path stores the CollectResult
 * carried in the message's data bundle and calls refreshData. The page field ties the two sides
 * together: onRefresh resets it to 1, onLoadMore raises it before requesting, and a failed request
 * lowers it again.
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
import com.fenvinor.jafubao.adapters.CollectAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.CollectResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CollectActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    @ViewInject(R.id.collect_back)
    private ImageView backIv;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private CollectResult collectResult;
    private List<CollectResult.DataBean.GoodsListBean> beanList;
    private CollectAdapter collectAdapter;
    @ViewInject(R.id.collect_recycle)
    private XRecyclerView recyclerView;
    /**
     * 1-based page of the list last requested. Page 1 replaces the shown list, and later pages are
     * appended to it.
     */
    private int page=1;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler must exist before the first request, which is sent here in init.
        myhandler=new Myhandler(this);
        //开启dialog
        httpUtils=new HttpUtils(this);
        LoadingDialog.showDialog(this,myhandler);
        httpUtils.httpForCollectList0(myhandler,"goods",page+"");
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setLoadingMoreProgressStyle(7);
        // Both gestures call back into onRefresh and onLoadMore below.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected int setRootViewId() {
        return R.id.collect_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collect_back:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        page=1;
        httpUtils.httpForCollectList0(myhandler,"goods",page+"");
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. Myhandler's 400 branch lowers it again on failure: page 2
        // goes to 3, the request fails, and it returns to 2, so the same page is asked for next
        // time.
        page++;
        httpUtils.httpForCollectList0(myhandler,"goods",page+"");
    }
    private void refreshData() {
        try {
            // Page 1 builds a new adapter around the returned list. Later pages add to beanList
            // and notify the existing adapter, so page 1 must have loaded first.
            if(page==1){
                beanList = collectResult.getData().getGoods_list();
                collectAdapter=new CollectAdapter(this,beanList);
                recyclerView.setAdapter(collectAdapter);
            }else {
                beanList.addAll(collectResult.getData().getGoods_list());
                collectAdapter.notifyDataSetChanged();
            }
        }catch (NullPointerException e){
            //已加载完所有数据
        }finally {
            // Both indicators are stopped whether or not the data could be read.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Gets the activity through WeakRefenceUtils once and keeps the cast result in
     * collectActivity.
     */
    private static class Myhandler extends Handler{
        private CollectActivity collectActivity;
        public Myhandler(Activity activity) {
            collectActivity= (CollectActivity) WeakRefenceUtils.getWeakRefence(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    // Only replies tagged with the favorite list path update the data; any other
                    // 200 message just stops the indicators.
                    if(msg.obj.equals("index.php?app=apifavorite&act=index")){
                        collectActivity.collectResult= (CollectResult) msg.getData().getSerializable("result");
                        collectActivity.refreshData();
                    }
                    collectActivity.recyclerView.refreshComplete();
                    collectActivity.recyclerView.loadMoreComplete();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if(collectActivity.page>1){
                        collectActivity.page--;
                    }
                    // When offline it shows the network toast; otherwise it shows obj, if present,
                    // with '！' appended.
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }else if(msg.obj!=null) {
                        Toast.makeText(BaseApplication.getAppContext(),msg.obj+"！",Toast.LENGTH_SHORT).show();
                    }
                    collectActivity.recyclerView.refreshComplete();
                    collectActivity.recyclerView.loadMoreComplete();
                    break;
                // Stops the load-more indicator and tells the view there are no further pages.
                case 281:
                    Log.i("M-TAG","NOMORE");
                    collectActivity.recyclerView.loadMoreComplete();
                    collectActivity.recyclerView.setNoMore(true);
                    break;
            }
        }
    }
}
