/*
 * Searches stores by keyword and shows the results in a vertical list that refreshes and loads
 * more pages. The first page is requested directly when the screen starts, with an empty keyword;
 * later searches read the box and trigger a refresh. Replies arrive as Handler messages that
 * either rebuild the list for page 1 or append later pages. On failure the page number is rolled
 * back and the loading indicators are stopped.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.SeachStoreAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.SearchStoreResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchStoreActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    @ViewInject(R.id.search_store_back)
    private ImageView backIv;

    @ViewInject(R.id.search_store_search)
    private PercentRelativeLayout searchPr;

    @ViewInject(R.id.search_store_recycle)
    private XRecyclerView recyclerView;

    @ViewInject(R.id.search_store_edt)
    private EditText editText;

    private Myhandler myhandler;
    private String keyword = "";
    private HttpUtils httpUtils;
    private int page = 1;
    private SearchStoreResult searchStoreResult;
    private List<SearchStoreResult.DataBean.StoresBean> beanList;
    private SeachStoreAdapter seachStoreAdapter;


    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler must exist before the first request, since both the loading dialog and
        // HttpUtils post to it.
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        LoadingDialog.showDialog(this, myhandler);
        // This first request bypasses the list's refresh, so no refresh animation is shown; the
        // loading dialog covers it instead, and the reply cancels it.
        httpUtils.httpForSearchStore(myhandler, "" + page, keyword);
    }

    @Override
    protected void initViews() {
        searchPr.setOnClickListener(this);
        backIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search_store;
    }

    @Override
    protected int setRootViewId() {
        return R.id.search_store_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_store_back:
                finish();
                break;
            case R.id.search_store_search:
                // A new search replaces the keyword and reloads from page 1 through onRefresh.
                keyword = editText.getText().toString().trim();
                recyclerView.refresh();
                break;
            default:
                break;
        }
    }


    private void refreshData() {//根据数据源改变UI
        try {
            // Page 1 replaces the adapter and list, and later pages append to the list the adapter
            // already holds. A null data section or store list is caught and leaves the current
            // list unchanged.
            if (page == 1) {
                beanList = searchStoreResult.getData().getStores();
                seachStoreAdapter = new SeachStoreAdapter(this, beanList);
                recyclerView.setAdapter(seachStoreAdapter);

            } else {
                beanList.addAll(searchStoreResult.getData().getStores());
                seachStoreAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException npe) {

        } finally {
            // Stops both indicators, because the reply may answer either a refresh or a load-more.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        httpUtils.httpForSearchStore(myhandler, "" + page, keyword);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; a failed reply lowers it again in the handler.
        page++;
        httpUtils.httpForSearchStore(myhandler, "" + page, keyword);
    }

    /**
     * Static, so it holds no implicit reference to the activity; it uses the activity object that
     * WeakRefenceUtils returns.
     */
    private static class Myhandler extends Handler {
        private SearchStoreActivity storeActivity;

        public Myhandler(Activity activity) {
            storeActivity = (SearchStoreActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Only a reply tagged with the store-search request path is parsed. Any other
                    // successful reply just stops the indicators.
                    if (msg.obj.equals("index.php?app=apisearch&act=store")) {
                        storeActivity.searchStoreResult = (SearchStoreResult) msg.getData().getSerializable("result");
                        storeActivity.refreshData();
                    }
                    storeActivity.recyclerView.refreshComplete();
                    storeActivity.recyclerView.loadMoreComplete();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    // Rolls back the load-more increment, so the next attempt asks for the same
                    // page; page 1 is never lowered.
                    if (storeActivity.page > 1) {
                        storeActivity.page--;
                    }
                    storeActivity.recyclerView.refreshComplete();
                    storeActivity.recyclerView.loadMoreComplete();
                    break;
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    storeActivity.recyclerView.loadMoreComplete();
                    // No more pages, so load-more is turned off for this list.
                    storeActivity.recyclerView.setNoMore(true);
                    break;
                default:
                    break;
            }
        }
    }
}
