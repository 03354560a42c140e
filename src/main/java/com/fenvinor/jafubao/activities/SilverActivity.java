/*
 * Shows the silver-coin balance and the user's stock amount and share percentage, with links to
 * the bill, recharge, conversion and FAQ screens. The balance comes from the user result cached in
 * BaseApplication. The stock figures come from httpForStock, whose reply passes through Myhandler
 * into stockResult and then refreshData. If no user is cached on opening, both wait for event 289,
 * which stores the user, requests the stock data and reruns initViews.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.StockResult;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class SilverActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.silver_back)
    private ImageView backIv;//返回按钮
    @ViewInject(R.id.silver_number)
    private TextView silverNumTv;//银币数量
    @ViewInject(R.id.silver_recharge)
    private PercentRelativeLayout rechargePr;//充值
    @ViewInject(R.id.silver_conversion)
    private PercentRelativeLayout conversionPr;//转化
    @ViewInject(R.id.silver_bill)
    private TextView billTv;//银币帐单
    @ViewInject(R.id.silver_question)
    private PercentRelativeLayout questionPr;//常见问题

    @ViewInject(R.id.seliver_stock)
    private TextView stockTv;//我的股份

    @ViewInject(R.id.seliver_stock_rato)
    private TextView stockRatotv;//我的股份占比

    private UserResult userResult;
    private Myhandler myhandler;//UI线程的Handler
    private HttpUtils httpUtils;
    /**
     * Set only by Myhandler on a successful my_stock reply, just before refreshData reads it.
     */
    private StockResult stockResult;//股权数据

    @Override
    protected void init(Bundle savedInstanceState) {

        userResult = BaseApplication.getUserResult();
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // With no cached user the stock is loaded and the balance shown once event 289 brings one.
        if (userResult != null) {
            // The loading dialog opens before the request, and Myhandler cancels it on either
            // reply code.
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForStock(myhandler);
        }
    }

    @Override
    protected void initViews() {
        // The balance is the integral2 field; it is skipped when no user is cached, so initViews
        // never dereferences a null result.
        if (userResult != null)
            silverNumTv.setText(userResult.getData().getIntegral2());
        backIv.setOnClickListener(this);
        conversionPr.setOnClickListener(this);
        rechargePr.setOnClickListener(this);
        billTv.setOnClickListener(this);
        questionPr.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_silver;
    }

    @Override
    protected int setRootViewId() {
        return R.id.silver_root;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getKey()) {
            case 289:
                userResult = (UserResult) eventMessage.getObject();
                LoadingDialog.showDialog(this, myhandler);
                httpUtils.httpForStock(myhandler);
                // Re-running initViews writes the new balance; setOnClickListener replaces any
                // earlier listener, so repeat calls don't stack listeners.
                initViews();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.silver_back://返回
                finish();
                break;
            case R.id.silver_bill://银币账单
                intent = new Intent(SilverActivity.this, GoldBillActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.silver_recharge:// 购买银币
                startActivity(new Intent(SilverActivity.this, SilverRechargeActivity.class));
                break;
            case R.id.silver_conversion:// 兑换金币
                intent = new Intent(SilverActivity.this, GoldConversionActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.silver_question:// 常见问题
                intent = new Intent(SilverActivity.this, ProblemActivity.class);
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
        }
    }

    /**
     * Being static, it holds no implicit outer reference; the activity comes from
     * WeakRefenceUtils, and its private fields and refreshData are reached through that field.
     */
    private static class Myhandler extends Handler {
        private SilverActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (SilverActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apistock&act=my_stock")) {
                        // The parsed reply travels in the message Bundle under "result" and is
                        // stored before refreshData formats it.
                        activity.stockResult = (StockResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }

                    break;
                case 400:
                    LoadingDialog.cancel();
                    // 网络访问失败
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The error text is shown only when both obj and the data Bundle are
                        // present, using the activity as context, unlike the offline branch, which
                        // uses the application context.
                        if (msg.obj != null && msg.getData() != null)
                            Toast.makeText(activity, msg.obj + "!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private void refreshData() {
        // my_stock is shown as returned, while own_rate gets "%" appended, e.g. own_rate "12.5" is
        // shown as "12.5%".
        stockTv.setText(stockResult.getData().getMy_stock());
        stockRatotv.setText(stockResult.getData().getOwn_rate() + "%");
    }
}
