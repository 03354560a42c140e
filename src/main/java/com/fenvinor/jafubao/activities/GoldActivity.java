/*
 * Shows the user's gold points together with their stock holding and ownership rate, and links to
 * conversion, bill and help screens. The user data comes from BaseApplication when the screen
 * opens, or later from a user-data EventBus event. Either path triggers a stock request, whose
 * reply the handler passes to refreshData. The conversion and bill screens are opened with flag 0.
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

/**
 * 我的股金
 */

public class GoldActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.gold_back)
    private ImageView backIv;

    @ViewInject(R.id.gold_number)
    private TextView goldNumTv;

    @ViewInject(R.id.gold_conversion)
    private PercentRelativeLayout conversionPr;

    @ViewInject(R.id.gold_bill)
    private TextView billTv;

    @ViewInject(R.id.gold_question)
    private PercentRelativeLayout questionPr;

    @ViewInject(R.id.gold_stock)
    private TextView stockTv;

    @ViewInject(R.id.gold_stock_rato)
    private TextView stockRatoTv;

    /**
     * Source of the gold-points text. It is null until the application holds user data or the
     * user-data event delivers it.
     */
    private UserResult userResult;
    private Intent intent;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private StockResult stockResult;

    @Override
    protected void init(Bundle savedInstanceState) {
        userResult = BaseApplication.getUserResult();
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // With no user data yet the stock is fetched when the user-data event brings it.
        if (userResult != null) {
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForStock(myhandler);
        }
    }

    @Override
    protected void initViews() {
        // Left empty until the user-data event sets userResult and calls initViews again.
        if (userResult != null) {
            // Shows the integral value of the current user data.
            goldNumTv.setText(userResult.getData().getIntegral());
        }

        // Listeners are set on every call, including the repeat from the user-data event. Setting
        // them again just replaces the same listener.
        backIv.setOnClickListener(this);
        conversionPr.setOnClickListener(this);
        billTv.setOnClickListener(this);
        questionPr.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gold;
    }

    @Override
    protected int setRootViewId() {
        return R.id.gold_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gold_back:
                finish();
                break;
            case R.id.gold_conversion:
                intent = new Intent(this, GoldConversionActivity.class);
                // Flag 0 makes the conversion screen read gold_stocks and send the count in the
                // gold position.
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.gold_bill:
                intent = new Intent(this, GoldBillActivity.class);
                // Flag 0 makes the bill screen use the gold bill requests rather than the Seliver
                // ones.
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.gold_question:
                intent = new Intent(this, ProblemActivity.class);
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getKey()) {
            case 289://用户数据变化
                // The event object is cast to the new UserResult. The stock is then fetched again
                // and the views refilled from it.
                userResult = (UserResult) eventMessage.getObject();
                LoadingDialog.showDialog(this, myhandler);
                httpUtils.httpForStock(myhandler);
                initViews();
                break;

        }
    }

    private static class Myhandler extends Handler {
        private GoldActivity activityRef;

        public Myhandler(Activity activity) {
            activityRef = (GoldActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200://请求成功
                    LoadingDialog.cancel();
                    // Only the my_stock reply is handled; a 200 for any other path just closes the
                    // dialog.
                    if (msg.obj.equals("index.php?app=apistock&act=my_stock")) {
                        activityRef.stockResult = (StockResult) msg.getData().getSerializable("result");
                        activityRef.refreshData();
                    }
                    break;
                case 400://请求失败
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The error text is shown only when the message also carries a data
                        // bundle.
                        if (msg.obj != null && msg.getData() != null) {
                            Toast.makeText(activityRef, msg.obj + "!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Shows the holding and the ownership rate with a percent sign. For example, an own_rate of
     * 12.5 is shown as 12.5%.
     */
    private void refreshData() {
        stockTv.setText(stockResult.getData().getMy_stock());
        stockRatoTv.setText(stockResult.getData().getOwn_rate() + "%");

    }
}
