/*
 * Builds and pays one store's order. `init` starts two requests, one for the address list and one
 * for the balance info keyed by `store_id`. `Myhandler` stores each reply in a field and calls
 * `refreshData`, which rebuilds the list and the total from whatever has arrived so far. Tapping
 * submit first creates the order. Once `submitOrderResult` is set, `buyOrder` opens the
 * pay-password dialog, and that dialog's `EventMessage` triggers the payment request. A successful
 * payment opens `MainActivity`. `onActivityResult` with request 1 and result 100 changes the
 * chosen address index and reloads the addresses.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.OrderAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.BalanceInfoResult;
import com.fenvinor.jafubao.entities.Entity;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.SubmitOrderResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 填写订单信息的页面
 */

public class OrderActivity extends BaseActivity implements View.OnClickListener, OrderAdapter.OnItemChoice {
    @ViewInject(R.id.order_back)
    private ImageView backIv;
    @ViewInject(R.id.order_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.order_submit)
    private TextView submitTv;
    @ViewInject(R.id.order_amount)
    private TextView amountTv;
    private AddressResult addressResult;
    private BalanceInfoResult balanceInfoResult;
    /**
     * The shipping option used for the total and for submission. `refreshData` resets it to the
     * first option and `onIntemChoic` replaces it.
     */
    private BalanceInfoResult.DataBean.ShippingsBean shippingsBean;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    /**
     * Sum of quantity times price over all items, without shipping. `onIntemChoic` reuses it, so
     * it must reflect the latest balance info.
     */
    private float price;
    private List<AddressResult.DataBean.AddressBean> beanList;
    private String store_id;
    /**
     * Updated by the adapter through `onNote`. It starts empty, so an untouched note is submitted
     * as "".
     */
    private String note = "";
    /**
     * Index into the address list. It stays 0 until a result intent supplies another value.
     */
    private int position = 0;
    /**
     * Non-null once the server has accepted the order, so later submit taps skip submission and go
     * straight to payment.
     */
    private SubmitOrderResult submitOrderResult;

    @Override
    protected void init(Bundle savedInstanceState) {
        store_id = getIntent().getStringExtra("store_id");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // Both requests share one loading dialog, and `LoadingDialog.cancel` runs on the first 200
        // or 400 reply that comes back.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForAddressList(myhandler);
        // The two replies arrive independently, and each calls `refreshData`, so the page is built
        // once per reply; `refreshData` copes with either result still being null.
        httpUtils.httpForBalanceInfo(myhandler,store_id);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected int setRootViewId() {
        return R.id.order_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_back:
                finish();
                break;
            case R.id.order_submit:
                Log.i("M-TAG","submit");
                // Submission needs at least one address, whether the address reply is missing,
                // empty or not yet received.
                if(addressResult==null||addressResult.getData()==null||addressResult.getData().getAddress()==null||addressResult.getData().getAddress().size()==0){
                    Toast.makeText(this, "选择收货地址!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(submitOrderResult!=null){
                    buyOrder();
                }else {
                    // If `shippingsBean` is still null (no balance info or no shipping options),
                    // the exception is swallowed, so nothing is sent and no loading dialog is
                    // shown.
                    try {
                        String address_options=addressResult.getData().getAddress().get(position).getAddr_id();
                        String shipping_id=shippingsBean.getShipping_id();
                        LoadingDialog.showDialog(this,myhandler);
                        httpUtils.httpForSubmitOrder(myhandler,address_options,shipping_id,note,store_id);
                    }catch (Exception e){

                    }

                }
                break;
        }
    }

    //刷新数据
    private void refreshData() {
        if(addressResult!=null&&addressResult.getData()!=null){
             beanList = addressResult.getData().getAddress();
        }else {
            beanList=null;
        }

        // A new layout manager and adapter are set on every refresh, so the list always matches
        // the current fields.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ArrayList<Entity> entities = new ArrayList<>();
        // Entity type 1 with an empty string is used when there is no address; otherwise type 0
        // carries only the address at `position`. Types 2 and 3 both carry the balance data.
        if(beanList==null||beanList.size()==0){
            entities.add(new Entity(1,""));
        }else {
            entities.add(new Entity(0, beanList.get(position)));
        }
        // Reset before summing so repeated refreshes do not add the items twice.
        price = 0;
        if (balanceInfoResult != null) {
            entities.add(new Entity(2, balanceInfoResult.getData()));
            entities.add(new Entity(3,balanceInfoResult.getData()));
            for (BalanceInfoResult.DataBean.GoodsInfoBean.ItemsBean itemsBean : balanceInfoResult.getData().getGoods_info().getItems()) {
                // Quantity and price arrive as strings. For example, "2" and "9.5" add 19.0 to
                // `price`.
                float num = Float.valueOf(itemsBean.getQuantity()) * Float.valueOf(itemsBean.getPrice());
                price += num;
            }

            // If there are no shipping options, `get(0)` throws, the exception is caught, and the
            // amount text and `shippingsBean` keep their previous values. Otherwise, for example,
            // 19.0 plus a `first_price` of "5" shows "24.0".
            try {
                shippingsBean = balanceInfoResult.getData().getShippings().get(0);
                float amount=price + Float.valueOf(shippingsBean.getFirst_price());
                amountTv.setText(""+amount);
            } catch (Exception e) {
            }

        }

        OrderAdapter orderAdapter = new OrderAdapter(entities,this);
        recyclerView.setAdapter(orderAdapter);
    }

    @Override
    public void onIntemChoic(int position) {
        // The position here is a shipping option index from the adapter, not the address index.
        // The total is recomputed from the stored `price`.
        shippingsBean = balanceInfoResult.getData().getShippings().get(position);
        float amount=price + Float.valueOf(shippingsBean.getFirst_price());
        amountTv.setText(""+amount);
    }

    @Override
    public void onNote(String note) {
        this.note = note;
    }

    /**
     * Called both right after the order is submitted and on any later submit tap. The password
     * entered in the dialog comes back through `onEvent`.
     */
    private void buyOrder(){
        InputPayPasswordDialog inputPayPasswordDialog = new InputPayPasswordDialog(this);
        inputPayPasswordDialog.showDialog();
        submitTv.setText("支付订单!");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Only events posted by `InputPayPasswordDialog` are handled. Their object is the entered
        // password, and the order id and amount come from the submitted order.
        if(eventMessage.getC()==InputPayPasswordDialog.class){
            LoadingDialog.showDialog(this, myhandler);
            SubmitOrderResult.DataBean.OrderInfoBean orderInfoBean=submitOrderResult.getData().getOrder_info();
            httpUtils.httpForPayOrder(myhandler, orderInfoBean.getOrder_id(), (String) eventMessage.getObject(),orderInfoBean.getOrder_amount());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 100 counts. A missing intent keeps the current
        // `position`, and the address list is always reloaded.
        if(requestCode==1&&resultCode==100){
            if(data!=null){
                position=data.getIntExtra("position",0);
            }
            LoadingDialog.showDialog(this,myhandler);
            httpUtils.httpForAddressList(myhandler);
        }

    }

    /**
     * Receives HTTP replies. On `what` 200, `msg.obj` is the request path that identifies which
     * call finished, and the parsed result is the bundle entry "result".
     */
    private static class Myhandler extends Handler {
        private OrderActivity orderActivity;

        public Myhandler(Activity activity) {
            orderActivity = (OrderActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // `msg.obj` is dereferenced directly, so every 200 reply must carry its path.
                    if (msg.obj.equals("index.php?app=apimember&act=getaddress")) {
                        orderActivity.addressResult = (AddressResult) msg.getData().getSerializable("result");
                        orderActivity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiorder&act=index")) {//商品预下单返回
                        orderActivity.balanceInfoResult = (BalanceInfoResult) msg.getData().getSerializable("result");
                        orderActivity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiorder&act=order_submit")) {//提交订单返回
                        orderActivity.submitOrderResult=(SubmitOrderResult)msg.getData().getSerializable("result");
                        orderActivity.buyOrder();
                        // Other subscribers are told through key 292 with a null payload.
                        EventBus.getDefault().post(new EventMessage(292,null));
                    }else if(msg.obj.equals("index.php?app=apiepay&act=payment")){//支付订单返回结果
                        Toast.makeText(orderActivity, "支付订单成功!", Toast.LENGTH_SHORT).show();
                        // User info is requested before `MainActivity` is opened; this activity is
                        // not finished.
                        orderActivity.httpUtils.httpForUserInfo();
                        orderActivity.startActivity(new Intent(orderActivity,MainActivity.class));
                    }
                    break;
                // Code 281 is only logged and does not cancel the loading dialog.
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // When the network is down, that message takes precedence; otherwise any
                    // `msg.obj` is shown with "！" appended.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), "" + msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }
}
