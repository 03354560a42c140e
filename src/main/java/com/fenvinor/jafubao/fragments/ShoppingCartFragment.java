/*
 * Shows the user's shopping cart as a list of stores and their goods, and totals the goods of the
 * checked store into a price and an item count. init and pull-to-refresh request the cart through
 * HttpUtils. Myhandler stores the returned ShoppingCartResult, and refreshData rebuilds the
 * RecyclerView adapter from it. The adapter reports a checked store through onCheckItem, which
 * recomputes the totals; the balance button then opens OrderActivity for that store. Cart-changed
 * and logout events from the event bus reload or clear the list, and each reload first resets the
 * totals to zero.
 */
package com.fenvinor.jafubao.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.OrderActivity;
import com.fenvinor.jafubao.adapters.ShoppingCartAdapter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.ShoppingCartResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements ShoppingCartAdapter.OnCheckItemListener,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.shopping_cart_recycleview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.shopping_cart_price)
    private TextView priceTv;
    @ViewInject(R.id.shopping_cart_balance)
    private TextView balancetv;
    @ViewInject(R.id.shopping_cart_refresh)
    private SwipeRefreshLayout refreshLayout;

    /**
     * Last cart response; set to null on logout and at the start of a swipe refresh, until a new
     * response arrives.
     */
    private ShoppingCartResult shoppingCartResult;
    private List<ShoppingCartResult.DataBean.CartsBean> cartsBeanList;
    private ShoppingCartAdapter cartAdapter;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    private ArrayList<String> list;
    /**
     * Index in cartsBeanList of the last checked store; onClick uses it to pick the store_id.
     */
    private int p;

    /**
     * Total cost and total quantity of the checked store's goods; a num of zero blocks checkout.
     */
    private float price;
    private int num;

    @Override
    protected void initViews() {
        balancetv.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
    }

    @Override
    protected void init() {
        myhandler=new Myhandler(this);
        httpUtils=new HttpUtils(getContext());
        // The first load shows a loading dialog, which Myhandler cancels on either 200 or 400.
        LoadingDialog.showDialog(getActivity(), myhandler);
        httpUtils.httpForShoppingCart(myhandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoppingcart;
    }


    /**
     * 购物车数据变化
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        // 292: cart data changed, 309: user logged out
        if (msg.getKey()==292){
            // The totals are reset because the reloaded list may no longer hold the same store at
            // p.
            LoadingDialog.showDialog(getActivity(), myhandler);
            httpUtils.httpForShoppingCart(myhandler);
            price = 0;
            num = 0;
            priceTv.setText("0");
            balancetv.setText("结算(" + 0 + ")");
        }else if (msg.getKey()==309){
            clearViews();
        }
    }

    /**
     * clear views
     */
    private void clearViews() {
        price = 0;
        num = 0;
        priceTv.setText("0");
        balancetv.setText("结算(" + 0 + ")");
        shoppingCartResult = null;
        // With shoppingCartResult null, refreshData gives the adapter a null list, which empties
        // the view.
        refreshData();
    }

    /**
     * refresh data
     */
    private void refreshData(){
        // A new layout manager and adapter are set on every call, so the list is rebuilt rather
        // than updated in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        if (shoppingCartResult!=null&&shoppingCartResult.getData()!=null){
            cartsBeanList = shoppingCartResult.getData().getCarts();
        }else {
            cartsBeanList=null;
        }
        cartAdapter = new ShoppingCartAdapter(cartsBeanList, activity,this);
        recyclerView.setAdapter(cartAdapter);
    }

    @Override
    public void onCheckItem(int position) {
        p = position;
        price = 0;
        num = 0;
        // A negative position means no store is checked, so the totals go back to zero.
        if (p<0){
            price = 0;
            num = 0;
            priceTv.setText("0");
            balancetv.setText("结算(" + 0 + ")");
        }else{
            // Sums quantity times price over the checked store's goods; both are strings that must
            // parse as an int and a float. For example, goods of quantity 2 at "3.5" and quantity
            // 1 at "10" give price 17.0 and num 3, shown as "17.0" and "结算(3)".
            for (ShoppingCartResult.DataBean.CartsBean.GoodsBean bean : cartsBeanList.get(p).getGoods()) {
                price += Integer.valueOf(bean.getQuantity()) * Float.valueOf(bean.getPrice());
                num += Integer.valueOf(bean.getQuantity());
            }
            priceTv.setText("" + price + "");
            balancetv.setText("结算(" + num + ")");
        }
    }

    @Override
    public void onDataChange(int p) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shopping_cart_balance:
                // num becomes nonzero only in onCheckItem's branch that sums the store at p, and
                // every reload resets it, so cartsBeanList.get(p) is the store whose totals are
                // shown.
                if (num!=0) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("store_id",cartsBeanList.get(p).getStore_id());
                    startActivity(intent);
                }
                break;
        }
    }



    @Override
    public void onRefresh() {
        // Unlike init, a swipe refresh shows no loading dialog; Myhandler stops the swipe spinner
        // when the reply arrives.
        price = 0;
        num = 0;
        priceTv.setText("0");
        balancetv.setText("结算(" + 0 + ")");
        shoppingCartResult=null;
        httpUtils.httpForShoppingCart(myhandler);
    }

    private static class Myhandler extends Handler{
        private ShoppingCartFragment f;
        public Myhandler(Fragment fragment){
            f= (ShoppingCartFragment) WeakRefenceUtils.getWeakRefence(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // no more data
                case 281:
                    // This code only logs; it leaves the loading dialog and the refresh spinner as
                    // they are.
                    Log.i("M-TAG","NOMORE");
                    break;
                // request succeeded
                case 200:
                    LoadingDialog.cancel();
                    // Only the cart path's reply is read, taken from the "result" entry of the
                    // message bundle.
                    if (msg.obj.equals("index.php?app=apicart&act=index")) {
                        f.shoppingCartResult = (ShoppingCartResult) msg.getData().getSerializable("result");
                        f.refreshData();
                    }
                    // The spinner is stopped on any 200, whatever the path.
                    if (f.refreshLayout.isRefreshing()) {
                        f.refreshLayout.setRefreshing(false);
                    }
                    break;
                // request failed
                case 400:
                    LoadingDialog.cancel();
                    // A network failure is reported first; otherwise the server text is shown with
                    // "！" if present. The spinner is stopped either way.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj!=null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    if (f.refreshLayout.isRefreshing()) {
                        f.refreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    }
}
