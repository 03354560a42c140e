/*
 * Shows one order category, chosen by the "type" argument, as a paged list with pull-to-refresh
 * and load-more. Refresh resets page to 1 and load-more advances it, both sending the same
 * request. The handler hands replies to refreshData, which replaces the list on page 1 and appends
 * on later pages. For type "finished", orders already evaluated are dropped before display. A
 * payment-success reply refetches user info and restarts the list from page 1.
 */
package com.fenvinor.jafubao.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.OrderClassifyAdapter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.OrderClassifyResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OrderClassifyFragment extends BaseFragment implements XRecyclerView.LoadingListener{
    private String type;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private OrderClassifyResult orderClassifyResult;
    private OrderClassifyAdapter orderClassifyAdapter;
    @ViewInject(R.id.fragment_order_classify_recycleview)
    private XRecyclerView recyclerView;
    private List<OrderClassifyResult.DataBean.OrdersBean> ordersBeanList;
    /**
     * The page last requested. While it is 1, the next reply replaces the list instead of
     * extending it.
     */
    private int page = 1;
    private int position = -1;

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),OrientationHelper.VERTICAL,false));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // Starts the first load: the refresh goes through the listener set above to onRefresh,
        // which asks for page 1.
        recyclerView.refresh();
    }

    @Override
    protected void init() {
        type = getArguments().getString("type");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_classify;
    }

    private void refreshData(){
        // A NullPointerException from a missing result, data or orders list is caught and ignored.
        // The finally block still ends both spinners, so the list never stays in a loading state.
        try {
            // Page 1 creates a new adapter over the filtered orders. Later pages add to the same
            // ordersBeanList and notify the adapter, which only works because the adapter was
            // built on that list.
            if (page == 1) {
                ordersBeanList = getTrueList(orderClassifyResult.getData().getOrders());
                orderClassifyAdapter = new OrderClassifyAdapter(getActivity(), ordersBeanList, type);
                recyclerView.setAdapter(orderClassifyAdapter);
            } else {
                ordersBeanList.addAll(getTrueList(orderClassifyResult.getData().getOrders()));
                orderClassifyAdapter.notifyDataSetChanged();
            }
        }catch (NullPointerException e){}
        finally {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    private List<OrderClassifyResult.DataBean.OrdersBean> getTrueList(List<OrderClassifyResult.DataBean.OrdersBean> data){
        // 已完成订单中去掉已评价的
        if (type.equals("finished")) {
            // Filters the given list in place and returns it. i only advances past kept items, so
            // statuses ["0","1","1","0"] remove index 1 twice and end as ["0","0"].
            int i= 0;
            while (i!=data.size()) {
                if (data.get(i).getEvaluation_status().equals("1")) {
                    data.remove(i);
                } else {
                    i++;
                }
            }
        }
        return data;
    }

    @Override
    public void onRefresh() {
        Log.i("M-TAG","onRefresh");
        page = 1;
        // If httpUtils is still null, page is reset but no request is sent.
        if (httpUtils != null )
        httpUtils.httpForOrderClassify(myhandler,type,""+page);
    }

    @Override
    public void onLoadMore() {
        Log.i("M-TAG","onLoadMore");
        // The page is advanced before the request, so after page 1 the request asks for page 2,
        // and its reply is appended because page is no longer 1.
        page++;
        httpUtils.httpForOrderClassify(myhandler,type,""+page);
    }

    private static class Myhandler extends Handler {
        private OrderClassifyFragment f;

        public Myhandler(Fragment fragment) {

            f = (OrderClassifyFragment) WeakRefenceUtils.getWeakRefence(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apibuyer_order&act=index")){
                        f.orderClassifyResult = (OrderClassifyResult) msg.getData().getSerializable("result");
                        f.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiepay&act=payment")){
                        Toast.makeText(BaseApplication.getAppContext(), "支付成功!", Toast.LENGTH_SHORT).show();
                        f.httpUtils.httpForUserInfo();
                        f.recyclerView.refresh();
                    }
                    break;
                case 281:
                    Log.i("M-TAG","NOMORE");
                    // Ends the load-more spinner and marks the list as having no further pages.
                    f.recyclerView.loadMoreComplete();
                    f.recyclerView.setNoMore(true);
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null){
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both spinners are ended on failure because the handler cannot tell whether a
                    // refresh or a load-more sent the request.
                    f.recyclerView.refreshComplete();
                    f.recyclerView.loadMoreComplete();
                    break;
                default:
                    break;
            }
        }
    }


}
