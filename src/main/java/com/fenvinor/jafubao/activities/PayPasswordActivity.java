/*
 * Pay-password hub: once views are bound it posts a signed ispay request with the stored user id,
 * token and time, and shows the loading dialog while waiting. The callback parses the reply into
 * the shared res field and posts a 200 or 400 message to MyHandler. On success MyHandler reveals
 * either the change and forgot rows or the set and forgot rows, depending on is_pay. Each row,
 * like back and home, opens or leaves a screen through onClick.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.IsSetResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*设置支付密码*/
public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.pay_password_back)
    private ImageView back;
    @ViewInject(R.id.pay_password_set)
    private PercentRelativeLayout set;
    @ViewInject(R.id.pay_password_change)
    private PercentRelativeLayout change;
    @ViewInject(R.id.pay_password_forgot)
    private PercentRelativeLayout forgot;
    @ViewInject(R.id.pay_password_home)
    private ImageView homeIv;
    private MyHandler myHandler;
    /**
     * Written by the network callback before it posts 200, then read by MyHandler to choose which
     * rows to show.
     */
    private IsSetResult res;

    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        set.setOnClickListener(this);
        change.setOnClickListener(this);
        forgot.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        // Queried once per creation; the set, change and forgot rows only become visible when the
        // reply arrives.
        httpForIsSet();
    }

    private void httpForIsSet() {
        LoadingDialog.showDialog(this, myHandler);
        Token token = GsonUtils.getToken(this);
        // With no stored token nothing is sent.
        if (token != null) {
            String url = "https://api.example/index.php?app=apimember&act=ispay";
            RequestParams params = new RequestParams(url);
            Map<String, String> args = new HashMap<String, String>();
            long time = System.currentTimeMillis();
            args.put("user_id", token.getUser_id());
            args.put("token", token.getToken());
            args.put("time", time + "");
            // Each argument becomes a body field, and the same map is passed to Sign.getSign, so
            // any field added to args also goes into the sign value.
            for (Map.Entry<String, String> entry : args.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(args));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "setpaypassword " + result);
                    res = GsonUtils.getResult(IsSetResult.class, result);
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=setpay";
                    // Status 0 counts as success; any other status becomes a 400 whose obj is the
                    // server message with its Unicode escapes decoded by UncodeString.
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err");
                    // Transport errors also become 400 and keep the same obj as the success
                    // message.
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=setpay";
                    message.what = 400;
                    myHandler.sendMessage(message);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected int setRootViewId() {
        return R.id.pay_password_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_password_back:
                finish();
                break;
            case R.id.pay_password_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.pay_password_set:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.pay_password_change:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.pay_password_forgot:
                startActivity(new Intent(this, ForgotPayActivity.class));
                break;
        }
    }

    /**
     * Non-static inner handler, so it reads res and the row views of the enclosing activity
     * directly; its activity field is used only as the toast context.
     */
    private class MyHandler extends Handler {
        private PayPasswordActivity activity;
        private WeakReference<Activity> reference;

        public MyHandler(Activity a) {
            reference = new WeakReference<Activity>(a);
            activity = (PayPasswordActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // is_pay 1 offers change, any other value offers set; forgot is shown in both
                    // cases.
                    if (res.getData().getIs_pay() == 1) {
                        change.setVisibility(View.VISIBLE);
                        forgot.setVisibility(View.VISIBLE);
                    } else {
                        set.setVisibility(View.VISIBLE);
                        forgot.setVisibility(View.VISIBLE);
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // When offline, a fixed message is shown instead of msg.obj.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(activity, msg.obj + "!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }
}
