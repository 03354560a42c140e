/*
 * Lists stores page by page from a signed POST request, appending each page's stores to one list
 * shown by a single adapter. httpForFindStore sends the page and a timestamp plus a sign over them
 * through xUtils and turns the outcome into handler messages: 200 for an accepted page, 281 when a
 * later page is empty, and 400 for a non-zero status or a network error. page advances only on an
 * accepted page, so a failed load-more asks for the same page again. The handler resets the list's
 * loading state and calls refreshData on the enclosing activity.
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
import com.fenvinor.jafubao.adapters.FindStoreAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.FindStoreResult;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 找优店
 * ViewInject
 * OnClick
 * OnRecycle
 */

public class FindStoreActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.find_store_back)
    private ImageView backIv;
    @ViewInject(R.id.find_store_home)
    private ImageView homeIv;
    /**
     * Next page to request; starts at 1 and rises by one after each accepted response.
     */
    private int page = 1;
    private FindStoreAdapter adapter;
    /**
     * Created in initViews before the first request; every accepted page is appended to it, never
     * replacing it.
     */
    private List<FindStoreResult.DataBean.StoreBean> beanList;
    @ViewInject(R.id.find_store_recycle)
    private XRecyclerView recyclerView;
    private FindStoreResult res;
    private MyHandler myHandler;
    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initViews() {
        homeIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        beanList = new ArrayList<>();
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-refresh is off, so after the first request new data comes only through onLoadMore.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                //网络请求加载更多
                Log.i("M-TAG","more");
                httpForFindStore();
            }
        });
        backIv.setOnClickListener(this);
        // The first page is requested only after beanList and the loading listener exist, since
        // the response callback appends into beanList.
        httpForFindStore();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_find_store;
    }

    @Override
    protected int setRootViewId() {
        return R.id.find_store_root;
    }

    @Override//onClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.find_store_back:{
                finish();
                break;
            }
            case R.id.find_store_home:{
                startActivity(new Intent(this,MainActivity.class));
                break;
            }
        }
    }

    //刷新数据集
    private void refreshData(){
        // One adapter is made over the growing beanList on the first page; later pages only notify
        // it, so the list shows every store loaded so far and keeps its scroll position.
        if (adapter == null) {
            adapter = new FindStoreAdapter(this, beanList);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }
    //网络请求获取店铺信息
    private void httpForFindStore(){
        // The loading dialog covers only the first page; later pages show the list's load-more
        // footer instead.
        if(page==1)
        LoadingDialog.showDialog(this, myHandler);
        RequestParams params = new RequestParams("https://shop.example/index.php?app=apidefault&act=findstore");
        Map map = new HashMap();
        // Millisecond timestamp, sent as "time" and also included in the signed map.
        long time = System.currentTimeMillis();
        map.put("page",""+page);
        map.put("time",time+"");

        // Every map entry is sent as a body parameter and the same map then goes to Sign.getSign,
        // so the sign covers exactly the page and time values sent.
        for (Object o : map.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG","findstore "+result);
                // res is kept in a field because it is read again after the branch to log the
                // server message.
                res = GsonUtils.getResult(FindStoreResult.class,result);
                Message msg = new Message();
                msg.obj = "index.php?app=apidefault&act=findstore";
                // Status 0 means success; any other status becomes a 400 message.
                if(res.getStatus()==0){//请求成功
                    // Page 1 is accepted even when it is empty or has no data. A later page is
                    // accepted only with a non-empty store list; an empty one means the end of the
                    // data.
                    if(page == 1 || res.getData() != null &&  res.getData().getStore().size()!=0 ){
                        if (res.getData() != null) {
                            beanList.addAll(res.getData().getStore());
                        }
                        msg.what=200;
                        // Example: page 1 accepted with 10 stores leaves beanList holding 10 and
                        // page at 2; if page 2 then comes back empty, 281 is sent and page stays
                        // 2.
                        page++;
                    }else {
                        // The 281 path returns early, so it skips both sendMessage and the log
                        // below.
                        myHandler.sendEmptyMessage(281);
                        return;
                    }
                }else {
                    msg.what = 400;
                }
                myHandler.sendMessage(msg);
                Log.i("M-TAG",""+ UncodeString.decodeUnicode(res.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG","err");
                Message msg = new Message();
                msg.obj="index.php?app=apidefault&act=findstore";
                msg.what = 400;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //处理网络请求结果
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private FindStoreActivity activity;
        public MyHandler(Activity activity){
            reference = new WeakReference<Activity>(activity);
            this.activity = (FindStoreActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:{
                    //请求成功，刷新列表
                    LoadingDialog.cancel();
                    // The dialog is closed first, then the adapter is created or notified and the
                    // load-more footer is reset.
                    refreshData();
                    break;
                }
                case 281:{
                    Log.i("M-TAG","NO_MORE");
                    recyclerView.loadMoreComplete();
                    // Marks the list as having no more data once a later page comes back empty.
                    recyclerView.setNoMore(true);
                    break;
                }
                case 400:{
                    LoadingDialog.cancel();
                    // The footer is reset on failure too, so load-more can be triggered again for
                    // the same page.
                    recyclerView.loadMoreComplete();
                    //判断网络是否可用
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }
}
