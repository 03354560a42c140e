/*
 * Lets the user buy points with money through either WeChat Pay or UnionPay. On start it shows a
 * loading dialog and requests the recharge info, and the handler's reply stores the points rate
 * and labels the preset amount tiles. Confirm checks the rate, the payment method and the amount,
 * then asks the server for an order for the chosen method. The handler passes that order to the
 * matching payment SDK. A UnionPay outcome comes back through onActivityResult, where success
 * refreshes the user info. Myhandler routes each server reply by the request path carried in
 * msg.obj, and cancels the loading dialog on both the success and the failure code.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.PayInfoResult;
import com.fenvinor.jafubao.entities.UnionPayResult;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.entities.WeiXinResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.xutils.view.annotation.ViewInject;

public class PointsRechargeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.points_recharge_back)
    private ImageView backIv;
    @ViewInject(R.id.points_recharge_home)
    private ImageView homeIv;
    @ViewInject(R.id.points_recharge_input)
    private EditText inputEdt;
    @ViewInject(R.id.points_recharge_number10)
    private PercentRelativeLayout number10;
    @ViewInject(R.id.points_recharge_number50)
    private PercentRelativeLayout number50;
    @ViewInject(R.id.points_recharge_number100)
    private PercentRelativeLayout number100;
    @ViewInject(R.id.points_recharge_number200)
    private PercentRelativeLayout number200;
    @ViewInject(R.id.points_recharge_number300)
    private PercentRelativeLayout number300;
    @ViewInject(R.id.points_recharge_number500)
    private PercentRelativeLayout number500;
    @ViewInject(R.id.points_recharge_cb1)
    private CheckBox cb1;
    @ViewInject(R.id.points_recharge_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.points_recharge_cb0)
    private CheckBox cb0;
    @ViewInject(R.id.points_recharge_tv10)
    private TextView tv10;
    @ViewInject(R.id.points_recharge_tv50)
    private TextView tv50;
    @ViewInject(R.id.points_recharge_tv100)
    private TextView tv100;
    @ViewInject(R.id.points_recharge_tv200)
    private TextView tv200;
    @ViewInject(R.id.points_recharge_tv300)
    private TextView tv300;
    @ViewInject(R.id.points_recharge_tv500)
    private TextView tv500;
    @ViewInject(R.id.points_recharge_account)
    private TextView accountTv;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    private UserResult userResult;
    /**
     * Points granted per unit of money paid. It stays 0 until the recharge-info reply reaches
     * refreshData0, and the confirm button treats 0 as not loaded yet.
     */
    private int rate;
    private PayInfoResult payInfoResult;
    private WeiXinResult weiXinResult;
    /**
     * Static, so it is shared by every instance of this activity; the handler writes it and
     * refreshData1 reads it right after.
     */
    private static UnionPayResult unionPayResult;
    // Selected payment method: 0 = WeChat, 1 = UnionPay, -1 = none
    private int flag = -1;

    @Override
    protected void init(Bundle savedInstanceState) {
        userResult = BaseApplication.getUserResult();
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForPayInfo(myhandler);
    }

    @Override
    protected void initViews() {
        accountTv.setText(userResult.getData().getUser_name());
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        number10.setOnClickListener(this);
        number50.setOnClickListener(this);
        number100.setOnClickListener(this);
        number200.setOnClickListener(this);
        number300.setOnClickListener(this);
        number500.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // These two listeners keep the checkboxes exclusive: checking one unchecks the other and
        // records its method in flag. Unchecking a box leaves flag as it was, so the confirm
        // handler checks the boxes themselves before it trusts flag.
        cb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb1.setChecked(false);
                    flag = 0;
                }
            }
        });
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb0.setChecked(false);
                    flag = 1;
                }
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_points_recharge;
    }

    @Override
    protected int setRootViewId() {
        return R.id.points_recharge_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.points_recharge_back:
                this.finish();
                break;
            case R.id.points_recharge_home:
                Intent intent = new Intent(PointsRechargeActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            // Preset tiles only fill the amount field, and the user can still edit the amount
            // before confirming.
            case R.id.points_recharge_number10:
                inputEdt.setText("10");
                break;
            case R.id.points_recharge_number50:
                inputEdt.setText("50");
                break;
            case R.id.points_recharge_number100:
                inputEdt.setText("100");
                break;
            case R.id.points_recharge_number200:
                inputEdt.setText("200");
                break;
            case R.id.points_recharge_number300:
                inputEdt.setText("300");
                break;
            case R.id.points_recharge_number500:
                inputEdt.setText("500");
                break;
            case R.id.points_recharge_confirm:
                // The checks run in order: the rate is loaded, a method is chosen, the amount is
                // not empty and has at most two decimals. The first check that fails shows its
                // toast and stops the click.
                if (rate == 0) {
                    Toast.makeText(PointsRechargeActivity.this, "积分信息获取失败!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!cb0.isChecked() && !cb1.isChecked()) {
                    Toast.makeText(PointsRechargeActivity.this, "请选择支付方式!", Toast.LENGTH_SHORT).show();
                    break;
                }
                String num = inputEdt.getText().toString().trim();
                if (num.equals("")) {
                    Toast.makeText(PointsRechargeActivity.this, "请输入金额!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Counts the characters from the dot to the end, the dot included. For example,
                // "12.34" gives 5 - 2 = 3 and passes, while "12.345" gives 6 - 2 = 4 and is
                // rejected.
                if (num.contains(".") && (num.length() - num.indexOf('.')) > 3) {
                    Toast.makeText(PointsRechargeActivity.this, "金额最多位两位小数!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Myhandler cancels this dialog when the order reply or an error arrives.
                LoadingDialog.showDialog(PointsRechargeActivity.this, myhandler);
                if (flag == 0) {
                    // The amount is sent as the trimmed text the user typed. No conversion to a
                    // number happens here.
                    httpUtils.httpForWinXinPay(myhandler, "" + num);
                } else if (flag == 1) {
                    httpUtils.httpForUnionPay(myhandler, "" + num);
                }
                break;
            default:
                break;
        }
    }

    private void refreshData() {
        // Builds a WeChat PayReq from the signed fields in the server's order reply and sends it
        // through the WeChat SDK. It does nothing if the reply or its data is missing.
        if (weiXinResult != null && weiXinResult.getData() != null) {
            WeiXinResult.DataBean.ResignDataBean idBean = weiXinResult.getData().getResignData();
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(PointsRechargeActivity.this, "YOUR_WECHAT_APP_ID", true);
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
            if (mWxApi != null) {
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = idBean.getPartnerid();
                req.prepayId = idBean.getPrepayid();
                req.nonceStr = idBean.getNoncestr();
                // PayReq.timeStamp is a String field, so the value is concatenated with an empty
                // string.
                req.timeStamp = idBean.getTimestamp() + "";
                req.packageValue = idBean.getPackageX();
                req.sign = idBean.getSign();
                mWxApi.sendReq(req);
                Log.i("M-TAG", "发起微信支付申请");
            }
        }
    }

    private void refreshData0() {
        // Each tile label is rate times its amount. For example, with rate 5, tv10 shows "50积分"
        // and tv500 shows "2500积分".
        rate = payInfoResult.getData().getEpay_recharge_rate();
        tv10.setText((rate * 10) + "积分");
        tv50.setText((rate * 50) + "积分");
        tv100.setText((rate * 100) + "积分");
        tv200.setText((rate * 200) + "积分");
        tv300.setText((rate * 300) + "积分");
        tv500.setText((rate * 500) + "积分");
    }

    private void refreshData1() {
        // tn is the transaction number from the server's UnionPay order reply. startPay opens the
        // UnionPay payment, and its outcome returns to onActivityResult under "pay_result".
        String tn = unionPayResult.getData().getTn();
        // "00" selects the UnionPay production environment
        String serverMode = "00";
        UPPayAssistEx.startPay(PointsRechargeActivity.this, null, null, tn, serverMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent carries no payment result, so nothing is shown.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Only "success" refetches the user info from the server so the new point balance is
        // loaded. "fail" and "cancel" only show a toast, and any other value is ignored.
        if (str.equalsIgnoreCase("success")) {
            Toast.makeText(PointsRechargeActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
            httpUtils.httpForUserInfo();
        } else if (str.equalsIgnoreCase("fail")) {
            Toast.makeText(PointsRechargeActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(PointsRechargeActivity.this, "你已取消了本次订单的支付!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the activity reference returned by WeakRefenceUtils.getWeakRefence and dispatches on
     * msg.what. Code 200 means success, with the request path in msg.obj and the parsed entity
     * under "result" in msg.getData(). Code 400 means failure, with an optional message in
     * msg.obj.
     */
    private static class Myhandler extends Handler {
        private PointsRechargeActivity rechargeActivity;

        public Myhandler(Activity activity) {
            this.rechargeActivity = (PointsRechargeActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The three paths are the WeChat order, the recharge info and the UnionPay
                    // order. Each one stores its entity and then calls its own refresh method.
                    if (msg.obj.equals("Pay/WePay.php")) {
                        rechargeActivity.weiXinResult = (WeiXinResult) msg.getData().getSerializable("result");
                        rechargeActivity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiepay&act=czlist")) {
                        rechargeActivity.payInfoResult = (PayInfoResult) msg.getData().getSerializable("result");
                        rechargeActivity.refreshData0();
                    } else if (msg.obj.equals("upacp_demo_app/demo/api_05_app/Form_6_2_AppConsume.php")) {
                        PointsRechargeActivity.unionPayResult = (UnionPayResult) msg.getData().getSerializable("result");
                        rechargeActivity.refreshData1();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // If the network is down the toast says so. Otherwise it shows the server's
                    // message with "！" appended, and when there is no message it shows nothing.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
