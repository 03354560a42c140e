/*
 * Shows a paged list of articles in an XRecyclerView with pull-to-refresh and load-more. The page
 * field is the shared cursor: initViews and onRefresh request page 1, and onLoadMore raises it
 * before requesting. Every reply comes back through Myhandler. refreshData replaces the list and
 * adapter on page 1 and appends to the same list on later pages. The 400 and 281 branches also end
 * the loading indicators, so the user can keep refreshing or scrolling.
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
import com.fenvinor.jafubao.adapters.LatestNewsAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.LatestNewsResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Function :最新资讯
 */
public class LatestNewsActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener{

    @ViewInject(R.id.latest_news_back)
    private ImageView backIv;

    @ViewInject(R.id.latest_news_home)
    private ImageView homeIv;

    @ViewInject(R.id.latest_news_recycleview)
    private XRecyclerView recyclerView;

    private Myhandler myhandler;

    private HttpUtils httpUtils;

    private LatestNewsResult latestNewsResult;

    private List<LatestNewsResult.DataBean.ArticlesBean> articlesBeen;

    private LatestNewsAdapter latestNewsAdapter;
    
    /**
     * Sent to the server as a decimal string, so page 3 is sent as "3".
     */
    private int page = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        //创建一个垂直列表布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        LoadingDialog.showDialog(this, myhandler);
        
        httpUtils.httpForLatestNews(myhandler,page + "");
    }

    /**
     * page decides the path. On page 1 a new adapter is built over the returned list. On later
     * pages the new articles are added to articlesBeen, the list instance given to the adapter,
     * and the adapter is notified. A NullPointerException from missing data, or from appending
     * before any page 1 loaded, is caught and the method returns. finally still ends both
     * indicators.
     */
    private void refreshData() {
        try {

            if (page == 1) {
                articlesBeen = latestNewsResult.getData().getArticles();
                latestNewsAdapter = new LatestNewsAdapter(this,articlesBeen);
                recyclerView.setAdapter(latestNewsAdapter);
            }else {
                articlesBeen.addAll(latestNewsResult.getData().getArticles());
                latestNewsAdapter.notifyDataSetChanged();
            }

        } catch (NullPointerException e) {
            return;
        } finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_latest_news;
    }

    @Override
    protected int setRootViewId() {
        return R.id.latest_news_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.latest_news_back:
                finish();
                break;
            case R.id.latest_news_home:
                Intent intent = new Intent(LatestNewsActivity.this,MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        page = 1;
        httpUtils.httpForLatestNews(myhandler,page + "");
    }

    @Override
    public void onLoadMore() {
        //加载更多
        page++;
        httpUtils.httpForLatestNews(myhandler,page + "");
    }

    private static class Myhandler extends Handler {

        private LatestNewsActivity latestNewsActivity;

        public Myhandler(Activity activity) {
            latestNewsActivity = (LatestNewsActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // If obj is not the article path, the stored result is left as it was, but
                    // refreshData still runs for every what 200 message. That call also ends the
                    // list indicators.
                    if (msg.obj.equals("index.php?app=apiarticle&act=index")){
                        latestNewsActivity.latestNewsResult = (LatestNewsResult) msg.getData().getSerializable("result");
                    }
                    latestNewsActivity.refreshData();
                    break;

                // The loading dialog is closed as on the success path, a failed load-more gives its
                // page back, and the list indicators are cleared so the user can retry.
                case 400:
                    LoadingDialog.cancel();
                    // For example, if a load-more moved page from 2 to 3 and then failed, page
                    // goes back to 2, so the next onLoadMore asks for page 3 again.
                    if (latestNewsActivity.page > 1)
                        latestNewsActivity.page--;
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj != null){
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    latestNewsActivity.recyclerView.refreshComplete();
                    latestNewsActivity.recyclerView.loadMoreComplete();
                    break;
                    
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    latestNewsActivity.recyclerView.loadMoreComplete();
                    // setNoMore(true) tells the list there are no more pages to load, after the
                    // load-more indicator has been ended.
                    latestNewsActivity.recyclerView.setNoMore(true);
                    break;
            }
        }
    }

}
