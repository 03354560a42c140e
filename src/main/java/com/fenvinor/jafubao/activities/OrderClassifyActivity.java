/*
 * Shows the user's orders in five tabs, one `OrderClassifyFragment` per status type. It also
 * carries out order actions that arrive as EventBus messages. Event keys select cancel, confirm
 * receipt, fetching evaluation info, or a post-payment refresh, and each order action first stores
 * the order in `ordersBean`. A later event from `InputPayPasswordDialog` uses that stored order
 * for payment. `Myhandler` turns replies into toasts, a refresh of every fragment, or a jump to
 * `EvaluateOrderActivity`, and requests user info after each success reply.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.TablayoutAdpter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EvaluateInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.OrderClassifyResult;
import com.fenvinor.jafubao.fragments.OrderClassifyFragment;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 分类显示用户的订单Activity
 */
public class OrderClassifyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @ViewInject(R.id.order_classify_tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.order_classify_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.order_classify_back)
    private ImageView backIv;
    private TablayoutAdpter tabLayoutAdapter;
    private ArrayList<Fragment> list;
    /**
     * `titles` and `types` are parallel: tab i shows `titles[i]` and its fragment loads
     * `types[i]`. The empty type backs the first, all-orders tab.
     */
    private String[] titles = {"全部", "待付款", "待发货", "待收货","待评价"};
    private String[] types = {"","pending","accepted","shipped","finished"};
    /**
     * The tab to open first, taken from the intent and defaulting to 0.
     */
    private int position;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    /**
     * The order from the most recent order event. It stays set across events, so a later password
     * event pays this order.
     */
    private OrderClassifyResult.DataBean.OrdersBean ordersBean;
    private EvaluateInfoResult evaluateInfoResult;//评价信息

    @Override
    protected void init(Bundle savedInstanceState) {
        position=getIntent().getIntExtra("position",0);
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        list=new ArrayList<>();
        // Fragments are created in the order of `types`, matching the tab titles, and each
        // receives its type under the "type" argument.
        for (String type:types) {
            OrderClassifyFragment orderClassifyFragment=new OrderClassifyFragment();
            Bundle bundle=new Bundle();
            bundle.putString("type",type);
            orderClassifyFragment.setArguments(bundle);
            list.add(orderClassifyFragment);
        }

    }

    @Override
    protected void initViews() {
        tabLayoutAdapter = new TablayoutAdpter(getSupportFragmentManager(), list, titles);
        viewPager.setAdapter(tabLayoutAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // All three page-change callbacks below are empty, so this listener has no effect.
        viewPager.setOnPageChangeListener(this);
        backIv.setOnClickListener(this);
        // Applied after the adapter is set, so the pager already has its pages when the initial
        // tab is chosen.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_classify;
    }

    @Override
    protected int setRootViewId() {
        return R.id.order_classify_root;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_classify_back:
                finish();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getKey()){
            // Key 295 only records the order, without any request; it prepares the later payment.
            case 295:
                ordersBean= (OrderClassifyResult.DataBean.OrdersBean) eventMessage.getObject();
                break;
            case 296:
                ordersBean= (OrderClassifyResult.DataBean.OrdersBean) eventMessage.getObject();
                LoadingDialog.showFalseDialog(this,myhandler);
                httpUtils.httpForOrderCancel(myhandler,ordersBean.getOrder_id());
                break;
            case 297:
                LoadingDialog.showFalseDialog(this,myhandler);
                ordersBean= (OrderClassifyResult.DataBean.OrdersBean) eventMessage.getObject();
                httpUtils.httpForOrderConfirm(myhandler,ordersBean.getOrder_id());
                break;
            case 304:
                ordersBean= (OrderClassifyResult.DataBean.OrdersBean) eventMessage.getObject();
                LoadingDialog.showFalseDialog(this,myhandler);
                httpUtils.httpForEvaluateInfo(myhandler,ordersBean.getOrder_id());
                break;
            case 307:
                payRefreshData();
                break;
        }

        // This check runs after the switch for every event, whatever its key. Payment is requested
        // only when an order has been stored earlier; otherwise the password event is ignored.
        if(eventMessage.getC()==InputPayPasswordDialog.class){
            if(ordersBean!=null){
                LoadingDialog.showDialog(this, myhandler);
                httpUtils.httpForPayOrder(myhandler, ordersBean.getOrder_id(), (String) eventMessage.getObject(),ordersBean.getOrder_amount());
            }
        }


    }

    //支付完成之后刷新数据
    private void payRefreshData(){
        // Requests user info, then reloads every tab.
        httpUtils.httpForUserInfo();
        refreshData();
    }
    /**
     * Every fragment in `list` was created as an `OrderClassifyFragment` in `init`, so the cast
     * holds.
     */
    private void refreshData(){
        for (Fragment fragment:list){
            ((OrderClassifyFragment)fragment).onRefresh();
        }
    }

    private static class Myhandler extends Handler {
        private OrderClassifyActivity orderClassifyActivity;

        public Myhandler(Activity activity) {
            orderClassifyActivity = (OrderClassifyActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // `msg.obj` is the request path of the finished call and must be non-null on a
                    // 200 reply.
                    if (msg.obj.equals("index.php?app=apiepay&act=payment")) {
                        Toast.makeText(orderClassifyActivity, "支付成功!", Toast.LENGTH_SHORT).show();
                        orderClassifyActivity.payRefreshData();
                    } else if(msg.obj.equals("index.php?app=apibuyer_order&act=cancel_order")){
                        Toast.makeText(orderClassifyActivity, "取消成功!", Toast.LENGTH_SHORT).show();
                        orderClassifyActivity.refreshData();
                    }else if(msg.obj.equals("index.php?app=apibuyer_order&act=confirm_order")){
                        Toast.makeText(orderClassifyActivity, "确认收货成功!", Toast.LENGTH_SHORT).show();
                        orderClassifyActivity.refreshData();
                    } else if(msg.obj.equals("index.php?app=apibuyer_order&act=evaluate_info")) {
                        // The evaluation data is passed to `EvaluateOrderActivity` under the extra
                        // name "evaluateInfoResult".
                        orderClassifyActivity.evaluateInfoResult=(EvaluateInfoResult) msg.getData().getSerializable("result");
                        Intent intent=new Intent(orderClassifyActivity,EvaluateOrderActivity.class);
                        intent.putExtra("evaluateInfoResult",orderClassifyActivity.evaluateInfoResult);
                        orderClassifyActivity.startActivity(intent);
                    }
                    // This runs after every 200 reply, including unmatched paths. After a payment,
                    // user info is therefore requested twice, since `payRefreshData` also requests
                    // it.
                    orderClassifyActivity.httpUtils.httpForUserInfo();
                    break;

                case 400:
                    LoadingDialog.cancel();
                    // When the network is down, that message takes precedence; otherwise a
                    // non-null `msg.obj` is shown with "！" appended.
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
