/*
 * Shows a two-column, paged goods list for one category id taken from the fragment arguments. The
 * list's refresh and load-more callbacks set the page counter and ask HttpUtils for that page,
 * passing the handler along. The handler gets result codes back, stores the parsed result on the
 * fragment and calls refreshData. refreshData replaces the list for page 1 and appends any later
 * page.
 */
package com.fenvinor.jafubao.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.SeachGoodsAdapter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.GoodsListResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FindGoodsFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.fragment_findgoods_recycle)
    private XRecyclerView recyclerView;
    private SeachGoodsAdapter goodsAdapter;
    private GoodsListResult goodsListResult;
    private List<GoodsListResult.DataBean.GoodsListBean> beanList;
    private HttpUtils httpUtils;
    private String cate_id;
    private Myhandler myhandler;
    /**
     * Last page requested. onRefresh resets it to 1 and onLoadMore raises it before sending, so
     * refreshData can tell a fresh list from an extra page.
     */
    private int page = 1;

    @Override
    protected void initViews() {


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        // The listener must be set before refresh(), so that the refresh it starts reaches
        // onRefresh and loads page 1.
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();
    }

    @Override
    protected void init() {
        // The fragment must be created with an arguments bundle holding "cate_id"; without a
        // bundle this line throws.
        cate_id = getArguments().getString("cate_id");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_goods;
    }

    private static class Myhandler extends Handler {
        private FindGoodsFragment fragment;

        public Myhandler(Fragment fragment) {
            this.fragment = (FindGoodsFragment) WeakRefenceUtils.getWeakRefence(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Code 200 carries the parsed page under the "result" key of the message data.
                    fragment.goodsListResult = (GoodsListResult) msg.getData().getSerializable("result");
                    fragment.refreshData();
                    break;
                case 281:
                    // no more pages to load
                    Log.i("M-TAG","NOMORE");
                    fragment.recyclerView.loadMoreComplete();
                    fragment.recyclerView.setNoMore(true);
                    break;
                case 400:
                    // Code 400 checks connectivity first and otherwise shows the text in msg.obj.
                    // With neither, no toast appears, but both indicators are still stopped.
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    fragment.recyclerView.refreshComplete();
                    fragment.recyclerView.loadMoreComplete();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        Log.i("M-TAG", "onRefresh");
        page = 1;
        httpUtils.httpForGoodsList(myhandler, cate_id, page + "", "", "", "", "", "");
    }

    @Override
    public void onLoadMore() {
        Log.i("M-TAG", "onLoadMore");
        page++;
        httpUtils.httpForGoodsList(myhandler, cate_id, page + "", "", "", "", "", "");

    }

    private void refreshData() {
        try {
            // Page 1 builds a new adapter, so a refresh drops earlier pages. For example, after
            // pages 1 to 3 have loaded, a pull to refresh sets page back to 1 and the list holds
            // only the new first page.
            if (page == 1) {
                beanList = goodsListResult.getData().getGoods_list();
                goodsAdapter = new SeachGoodsAdapter(beanList, context);
                recyclerView.setAdapter(goodsAdapter);
            } else {
                beanList.addAll(goodsListResult.getData().getGoods_list());
                goodsAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            return;
        }finally {

            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

        }
    }

}
