/*
 * Lets the user buy silver coins for an entered amount, confirmed by a pay password. initViews
 * reads the cached user, shows the balance, wires the listeners and requests the exchange ratio,
 * which Myhandler stores before refreshData appends it to the balance. Confirm validates the
 * amount and opens InputPayPasswordDialog. The password comes back as an EventBus event from that
 * dialog and triggers httpForSilverRechange with the validated amount. A successful purchase reply
 * shows a toast, re-requests user info and closes the screen.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.SilverRatioResult;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class SilverRechargeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.silver_recharge_back)
    private ImageView backIv;//返回按钮
    @ViewInject(R.id.silver_recharge_total)
    private TextView totalTv;//积分余额
    @ViewInject(R.id.silver_recharge_instruction)
    private TextView instructionTv;//充值说明
    @ViewInject(R.id.silver_recharge_num)
    private EditText numEdt;//充值金额
    @ViewInject(R.id.silver_recharge_confirm)
    private Button confirmBtn;//确认充值

    private UserResult userResult;//用户信息
    private SilverRatioResult ratioResult;

    private Myhandler myhandler;
    private HttpUtils httpUtils;
    /**
     * Holds the amount from the last valid confirm tap; onEvent reads it when the password
     * arrives, so it must not change between opening the dialog and sending the request.
     */
    private int num; //充值数量

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void initViews() {
        userResult = BaseApplication.getUserResult();
        // Without a cached user, no listeners are attached and no ratio is requested, so the
        // screen shows its layout but does not respond to taps.
        if (userResult != null) {
            totalTv.setText("积分余额:" + userResult.getData().getMoney());
            confirmBtn.setOnClickListener(this);
            backIv.setOnClickListener(this);
            instructionTv.setOnClickListener(this);
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForRatio(myhandler);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_silver_recharge;
    }

    @Override
    protected int setRootViewId() {
        return R.id.silver_recharge_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.silver_recharge_back:// 返回
                finish();
                break;
            case R.id.silver_recharge_instruction: // 充值说明
                Intent intent = new Intent(this, ProblemActivity.class);
                intent.putExtra("title", "充值说明");
                startActivity(intent);
                break;
            case R.id.silver_recharge_confirm: //确认购买
                // The checks run in order: empty, then parse, then zero. E.g. " 12 " is trimmed
                // and parsed to 12 and passes, "1.5" fails to parse and shows the amount-incorrect
                // toast, and "0" parses but is rejected below.
                String numStr = numEdt.getText().toString().trim();
                if (numStr.equals("")) {
                    Toast.makeText(this, "请输入金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    num = Integer.valueOf(numStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "金额不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (num == 0) {
                    Toast.makeText(this, "金额为0!", Toast.LENGTH_SHORT).show();
                    return;
                }
                InputPayPasswordDialog inputPayPasswordDialog = new InputPayPasswordDialog(this);
                inputPayPasswordDialog.showDialog();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Events are filtered by sender class, so only the pay-password dialog starts a purchase;
        // its object is the entered password.
        if (eventMessage.getC() == InputPayPasswordDialog.class) {
            String password = (String) eventMessage.getObject();
            LoadingDialog.showDialog(this, myhandler);
            // The amount is sent as its decimal string, e.g. num 12 becomes "12".
            httpUtils.httpForSilverRechange(myhandler, num + "", password);
        }
    }

    private static class Myhandler extends Handler {
        private SilverRechargeActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (SilverRechargeActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Two independent path checks: the ratio reply refreshes the balance label,
                    // while the purchase reply shows a toast, asks for fresh user info and closes
                    // the screen.
                    if (msg.obj.equals("index.php?app=apisilver&act=index")) {
                        activity.ratioResult = (SilverRatioResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    if (msg.obj.equals("index.php?app=apisilver&act=buy_silver")) {// 充值请求
                        Toast.makeText(activity, "充值成功!", Toast.LENGTH_SHORT).show();
                        activity.httpUtils.httpForUserInfo();
                        activity.finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // 网络访问失败
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private void refreshData() {
        // Example: money 100 and scale 10 give "积分余额:100 (1:10)". The money comes from the
        // userResult read in initViews, not from any later refresh.
        totalTv.setText("积分余额:" + userResult.getData().getMoney() + " (1:" + ratioResult.getData().getScale() + ")");
    }

}
