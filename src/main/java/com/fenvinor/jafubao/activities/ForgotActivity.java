/*
 * Resets a forgotten login password in two server steps: first a verification code is requested
 * for a phone number, then that code is posted with the new password. onClick validates the form
 * fields and calls one of the two request methods. Each request signs its form fields with Sign
 * and posts them through xUtils, and its callbacks turn the reply into a Message for MyHandler. In
 * that Message, what is 200 or 400 and obj carries the endpoint path, so the handler can tell the
 * requests apart. After a code is sent, a Timer ticks each second to count down on the code button
 * and then re-enables it.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.Result;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 忘记密码界面
 */

public class ForgotActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.forgot_back)
    private PercentRelativeLayout back;
    @ViewInject(R.id.forget_phone_edt)
    private EditText phoneEdt;
    @ViewInject(R.id.forgot_verification_btn)
    private Button verificationBtn;
    @ViewInject(R.id.forgot_verification_edt)
    private EditText verificationEdt;
    @ViewInject(R.id.forget_new_password)
    private EditText newPasswordEdt;
    @ViewInject(R.id.forget_confirm_password_edt)
    private EditText confirmPasswordEdt;
    @ViewInject(R.id.forget_confirm_btn)
    private Button confirmbtn;
    /**
     * Seconds left in the resend countdown. The timer thread decrements it after each tick, and
     * MyHandler reads it and resets it to 60 once it drops below zero.
     */
    private int countTime = 60;
    private MyHandler myHandler;
    /**
     * A new Timer is created for each successful code send. It is cancelled when the countdown
     * runs out and in onDestroy.
     */
    private Timer timer;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created with the default Handler constructor, so it is bound to the looper of the thread
        // that calls init; the xUtils callbacks and the timer thread reach the UI only through it.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);
        confirmbtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forgot;
    }

    @Override
    protected int setRootViewId() {
        return R.id.forgot_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_back:
                finish();
                break;
            case R.id.forgot_verification_btn:

                String phone = phoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(ForgotActivity.this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the request so a second tap cannot send a second code. It is
                // enabled again when the send fails or is refused.
                verificationBtn.setEnabled(false);
                httpForForgetVerification(phone);
                break;
            case R.id.forget_confirm_btn:
                phone = phoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(ForgotActivity.this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = verificationEdt.getText().toString().trim();
                // The code is trimmed first, so a code of only spaces counts as empty.
                if (code.equals("")) {
                    Toast.makeText(ForgotActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = newPasswordEdt.getText().toString().trim();
                if (password.equals("")) {
                    Toast.makeText(ForgotActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length is checked after trimming, so " abc12 " becomes "abc12" with length 5
                // and is rejected.
                if (password.length() < 6) {
                    Toast.makeText(ForgotActivity.this, "密码不能少于6位!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String confirmPassword = confirmPasswordEdt.getText().toString().trim();
                if (confirmPassword.equals("")) {
                    Toast.makeText(ForgotActivity.this, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both passwords are compared after trimming, so surrounding spaces in either
                // field do not cause a mismatch.
                if (!password.equals(confirmPassword)) {
                    Toast.makeText(this, "密码不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpForForgot(phone, password, confirmPassword, code);
                break;
        }
    }


    /**
     * The loading dialog stays up until MyHandler handles the 200 or 400 message. The xUtils
     * onFinished callback is empty and does not close it.
     */
    private void httpForForgetVerification(String phone) {
        LoadingDialog.showDialog(this,myHandler);
        RequestParams params = new RequestParams("https://api.example/index.php?app=apimember&act=find_password_code");
        Map<String, String> valueMap = new HashMap<>();
        long time = System.currentTimeMillis();
        valueMap.put("phone_mob", phone);
        // The time is sent as milliseconds in decimal and is also part of the signed map, so it
        // feeds into the sign.
        valueMap.put("time", "" + time);
        // HashMap iteration order is not defined, so the body fields may come in any order. The
        // sign is computed from the same map, so it covers exactly these fields.
        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // The sign is added only to the request and not to valueMap, so it is not included in its
        // own computation.
        params.addBodyParameter("sign", Sign.getSign(valueMap));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "forgot_code " + result);
                Result result1 = GsonUtils.getResule(result);
                Message message = new Message();
                // For a 200 reply, obj keeps this path. MyHandler compares obj with the path to
                // choose the code-sent branch and start the countdown.
                message.obj = "index.php?app=apimember&act=find_password_code";
                // A status of 0 means the server accepted the request. On any other status, obj is
                // replaced with the server message, so the 400 branch shows that text instead of
                // the path; it can no longer tell this request by obj, so the button is enabled
                // here.
                if (result1.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result1.getMsg());
                    verificationBtn.setEnabled(true);
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result1.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // obj is left as the path here, so the 400 branch matches it and enables the code
                // button again after a network failure.
                Log.i("M-TAG", "err");
                Message message = new Message();
                message.obj = "index.php?app=apimember&act=find_password_code";
                message.what = 400;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The new password and its confirmation are both sent. onClick has already checked that they
     * are equal and at least 6 characters after trimming.
     */
    private void httpForForgot(String phone, String password, String confirmPassword, String code) {
        LoadingDialog.showDialog(this,myHandler);
        RequestParams params = new RequestParams("https://api.example/index.php?app=apimember&act=find_password");
        Map<String, String> valueMap = new HashMap<>();
        long time = System.currentTimeMillis();
        valueMap.put("phone_mob", phone);
        valueMap.put("new_password", password);
        valueMap.put("confirm_password", confirmPassword);
        valueMap.put("code", code);
        // Same scheme as the code request: every field, including this timestamp, goes into the
        // body and into the sign.
        valueMap.put("time", "" + time);

        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }

        params.addBodyParameter("sign", Sign.getSign(valueMap));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "forgot " + result);
                Result result1 = GsonUtils.getResule(result);
                Message message = new Message();
                Bundle bundle=new Bundle();
                bundle.putString("msg", UncodeString.decodeUnicode(result1.getMsg()));
                message.setData(bundle);
                // This path is what the 200 branch compares obj with before it shows success and
                // closes the screen.
                message.obj = "index.php?app=apimember&act=find_password";
                if (result1.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    // For a refused reset, obj becomes the server's decoded message, and the 400
                    // branch shows it as a toast.
                    message.obj = UncodeString.decodeUnicode(result1.getMsg());
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result1.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err");
                Message message = new Message();
                // obj keeps the reset path here, so the 400 branch toasts that path while the
                // network is up; the code button is left alone.
                message.obj = "index.php?app=apimember&act=find_password";
                message.what = 400;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * An inner class, so it reads and writes the activity's verificationBtn, countTime and timer
     * directly. Every message is handled on the looper chosen when it was created.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private ForgotActivity activity;

        public MyHandler(Activity activity) {
            super();
            this.reference = new WeakReference<>(activity);
            this.activity = (ForgotActivity) reference.get();
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A countdown tick, sent by the TimerTask scheduled in the 200 branch.
                case 276:

                    // Zero is still shown. The reset happens on the first tick that finds
                    // countTime below zero.
                    if (countTime >= 0) {
                        verificationBtn.setText("" + countTime);
                    } else {
                        // Cancelling stops further ticks. countTime goes back to 60 so that the
                        // next send starts a full countdown.
                        timer.cancel();
                        countTime = 60;
                        verificationBtn.setText("获取验证码");
                        verificationBtn.setEnabled(true);
                    }
                    break;
                case 200:
                    LoadingDialog.cancel();
                    // In 200 messages obj is always one of the two endpoint paths, so equals is
                    // called on a non-null value.
                    if (msg.obj.equals("index.php?app=apimember&act=find_password_code")) {
                        Toast.makeText(ForgotActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                        // Kept disabled for the whole countdown. Only the tick that ends it
                        // enables the button again.
                        verificationBtn.setEnabled(false);
                        timer = new Timer();
                        // The first tick runs at once, and later ticks follow every 1000 ms.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // run() executes on the Timer's own thread, so the button text is
                                // changed only by posting message 276 to this handler.
                                sendEmptyMessage(276);
                                countTime--;
                            }
                        }, 0, 1000);
                    } else if (msg.obj.equals("index.php?app=apimember&act=find_password")) {
                        Toast.makeText(ForgotActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                        // A successful reset closes the screen, and onDestroy then cancels any
                        // countdown still running.
                        finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // When the device is offline, a generic offline notice is shown instead of
                    // obj, whatever the request was.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This compares obj after it may have been replaced by a server message (or
                    // null), so the button is enabled here only when obj still holds the endpoint
                    // path. That happens on network errors; a refusal enables it in onSuccess.
                    if ("index.php?app=apimember&act=find_password_code".equals(msg.obj)) {
                        verificationBtn.setEnabled(true);
                    }
                    break;
            }

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null until the first code is sent successfully, so it is checked before cancel.
        if (timer != null) {
            timer.cancel();
        }
    }
}
