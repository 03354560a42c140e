/*
 * Resets a forgotten payment password with the same flow as the login-password screen: send a code
 * to a phone number, then submit it with a new password. Requests go through HttpUtils, which is
 * given Myhandler and the form values. Myhandler expects 200 or 400 in what and an endpoint path
 * or a message in obj. Myhandler is a static class and changes the activity's fields through the
 * activity it got from WeakRefenceUtils. The countdown runs on a static Timer that ticks message
 * 276 each second.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

/**
 * 忘记支付密码界面
 */

public class ForgotPayActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.forgot_pay_back)
    private PercentRelativeLayout backPr;
    @ViewInject(R.id.forgot_pay_phone_edt)
    private EditText phoneEdt;
    @ViewInject(R.id.forgot_pay_verification_btn)
    private Button sendBtn;
    @ViewInject(R.id.forgot_pay_verification_edt)
    private EditText codeEdt;
    @ViewInject(R.id.forgot_pay_new_password)
    private EditText passwordEdt;
    @ViewInject(R.id.forgot_pay_confirm_password_edt)
    private EditText surePasswordEdt;
    @ViewInject(R.id.forgot_pay_confirm_btn)
    private Button sureBtn;
    private HttpUtils httpUtils;
    /**
     * This handler is passed to every HttpUtils call and receives all of this screen's results.
     */
    private Myhandler myhandler;
    private int countDown = 60;
    /**
     * Static, so it is shared by every instance of this activity. A new send replaces it, and
     * onDestroy cancels whichever timer it holds.
     */
    private static Timer timer;

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
    }

    @Override
    protected void initViews() {
        backPr.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forgot_pay;
    }

    @Override
    protected int setRootViewId() {
        return R.id.forgot_pay_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_pay_back:
                finish();
                break;
            case R.id.forgot_pay_verification_btn:
                String phone = phoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(this, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the request goes out. The 400 branch enables it again when obj
                // is still the code path, and so does the tick that ends the countdown.
                sendBtn.setEnabled(false);
                httpUtils.httpForCode(myhandler,phone);
                break;
            case R.id.forgot_pay_confirm_btn:
                judgeLegal();
                break;
        }
    }

    /**
     * Checks run in order: phone format, code, password, length, then confirmation. The first
     * failure shows a toast and returns without sending anything.
     */
    private void judgeLegal() {
        String phone = phoneEdt.getText().toString().trim();
        if (!IsPhone.judge(phone)) {
            Toast.makeText(this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = codeEdt.getText().toString().trim();
        if (code.equals("")) {
            Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdt.getText().toString().trim();
        if (password.equals("")) {
            Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A trimmed password of 5 characters, such as "12345", is rejected here.
        if (password.length()<6) {
            Toast.makeText(this, "密码长度最小为6位!", Toast.LENGTH_SHORT).show();
            return;
        }
        String surePassword = surePasswordEdt.getText().toString().trim();
        // An empty confirmation is caught here, because the password is already known to be
        // non-empty, so the two strings cannot be equal.
        if (!surePassword.equals(password)) {
            Toast.makeText(this, "密码不一致!", Toast.LENGTH_SHORT).show();
            return;
        }
        httpUtils.httpForForgotPayPassword(myhandler,phone,password,surePassword,code);
    }

    private static class Myhandler extends Handler {
        private ForgotPayActivity activity;

        public Myhandler(Activity activity) {
            // Only the value returned by WeakRefenceUtils is kept. Every later message reaches the
            // views and countDown through this field.
            this.activity = (ForgotPayActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The code path matches the one the login screen uses. The reset success below
                    // is recognised by a different path.
                    if (msg.obj.equals("index.php?app=apimember&act=find_password_code")){
                        Toast.makeText(activity, "发送成功!", Toast.LENGTH_SHORT).show();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                sendEmptyMessage(276);
                                // Decremented on the timer thread right after the tick is posted.
                                // Message 276 reads the value on the handler's thread.
                                activity.countDown--;
                            }
                        }, 0, 1000);
                    } else if (msg.obj.equals("index.php?app=apimember&act=forget_pass")){
                        Toast.makeText(activity, "修改成功!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                    break;
                case 276:
                    // Zero is still displayed. The first tick that finds a negative value cancels
                    // the timer, enables the button and restores its label.
                    if (activity.countDown >= 0) {
                        activity.sendBtn.setText(""+activity.countDown);
                    } else {
                        timer.cancel();
                        activity.sendBtn.setEnabled(true);
                        activity.countDown = 60;
                        activity.sendBtn.setText("获取验证码");
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // When the device is offline, a generic offline toast replaces any server
                    // message.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj!=null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj+"！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // equals is called on the constant, so a null obj does not throw here.
                    if ("index.php?app=apimember&act=find_password_code".equals(msg.obj)){
                        activity.sendBtn.setEnabled(true);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static timer stays null until a code has been sent successfully.
        if (timer!=null){
            timer.cancel();
        }
    }
}
