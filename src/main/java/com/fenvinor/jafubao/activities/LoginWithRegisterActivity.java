/*
 * Login and registration screen with two tabs: it switches panels, checks the typed input and
 * sends signed POST requests through xUtils for login, SMS code and registration. Each network
 * callback builds a Message whose what is 200 when the response status is 0 and 400 otherwise. The
 * callback also records in httpfor which endpoint answered, then hands the Message to MyHandler,
 * which shows toasts, closes the loading dialog and acts on the result. Successful login or
 * registration stores the response data under "token", asks for user info and finishes with result
 * code 275. A successful code request starts a one-second Timer that counts down on the code
 * button.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.Result;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginWithRegisterActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.login_with_register_close)
    private TextView close;
    @ViewInject(R.id.login_with_register_login_region)
    private PercentRelativeLayout loginRegionPr;
    @ViewInject(R.id.login_with_register_register_region)
    private PercentRelativeLayout registerRegionPr;
    @ViewInject(R.id.login_with_register_left_indicator)
    private ImageView leftIndicator;
    @ViewInject(R.id.login_with_register_right_indicator)
    private ImageView rightIndicator;
    @ViewInject(R.id.login_with_register_login_lable)
    private PercentRelativeLayout loginPr;
    @ViewInject(R.id.login_with_register_register_lable)
    private PercentRelativeLayout registerPr;
    @ViewInject(R.id.login_with_register_forget_password)
    private TextView forgot;
    @ViewInject(R.id.login_with_register_phone_edt)
    private EditText loginPhoneEdt;
    @ViewInject(R.id.login_with_register_password_edt)
    private EditText loginPasswordEdt;
    @ViewInject(R.id.login_with_register_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.login_with_register_phone_edt_r)
    private EditText registerPhoneEdt;
    @ViewInject(R.id.login_with_register_verification_edt)
    private EditText registerVerificationEdt;
    @ViewInject(R.id.login_with_register_password_edt_r)
    private EditText registerPasswordEdt;
    @ViewInject(R.id.login_with_register_extension_edt)
    private EditText registerExtensionEdt;
    @ViewInject(R.id.login_with_register_verification_btn)
    private Button verificateBtn;
    @ViewInject(R.id.login_with_register_register_btn)
    private Button registerBtn;
    @ViewInject(R.id.login_with_register_enpassword_edt_r)
    private EditText enrRegisterPasswordEdt;
    /**
     * Created in init and passed to LoadingDialog and every request callback, so all results reach
     * the UI through the same handler.
     */
    private MyHandler myHandler;
    private Cancelable verificationPost;
    private Cancelable loginPost;
    /**
     * Endpoint path of the last callback that answered; handleMessage matches it with endsWith or
     * equals to choose the follow-up action.
     */
    private String httpfor;
    /**
     * Countdown timer for the code button; cancelled when the countdown passes zero or in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left before another code may be requested; decremented by the timer thread and reset
     * to 60 when the countdown ends.
     */
    private int countTime = 60;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_with_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Built here rather than at field setup so it is ready before initViews attaches click
        // listeners that can start requests.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initViews() {
        close.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginPr.setOnClickListener(this);
        registerPr.setOnClickListener(this);
        forgot.setOnClickListener(this);
        verificateBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

    }

    @Override
    protected int setRootViewId() {
        return R.id.login_with_register_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_with_register_close:
                // Closing returns RESULT_OK; only the success paths in MyHandler return 275, so
                // the caller can tell a dismissal from a login.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.login_with_register_login_lable:
                // Shows the login panel and left indicator, hiding the register side, and clears
                // the register inputs so old values are gone if the user switches back.
                loginRegionPr.setVisibility(View.VISIBLE);
                registerRegionPr.setVisibility(View.GONE);
                rightIndicator.setVisibility(View.GONE);
                leftIndicator.setVisibility(View.VISIBLE);

                registerPhoneEdt.setText("");
                registerVerificationEdt.setText("");
                registerPasswordEdt.setText("");
                registerExtensionEdt.setText("");
                break;
            case R.id.login_with_register_register_lable:
                loginRegionPr.setVisibility(View.GONE);
                registerRegionPr.setVisibility(View.VISIBLE);
                rightIndicator.setVisibility(View.VISIBLE);
                leftIndicator.setVisibility(View.GONE);

                // Leaving the login tab clears its phone and password fields in the same way.
                loginPhoneEdt.setText("");
                loginPasswordEdt.setText("");
                break;
            case R.id.login_with_register_forget_password:
                startActivity(new Intent(this, ForgotActivity.class));
                break;
            case R.id.login_with_register_login_btn:
                String phone = loginPhoneEdt.getText().toString().trim();
                // Bad phone input stops the login at a toast; no dialog is shown and no request is
                // sent.
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(this, "手机格式不正确！", Toast.LENGTH_SHORT).show();
                    break;
                }

                String password = loginPasswordEdt.getText().toString().trim();
                if (password == null || password.equals("")) {
                    Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                httpForLogin(phone, password);
                break;
            case R.id.login_with_register_verification_btn:
                String phone_r = registerPhoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phone_r)) {
                    Toast.makeText(BaseApplication.getAppContext(), "手机格式不正确！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Disabled before the request so repeated taps cannot send more codes; it is
                // enabled again on a failed send_code result or when the countdown ends.
                verificateBtn.setEnabled(false);
                HttpForGetVerification(phone_r);
                break;
            case R.id.login_with_register_register_btn:
                String phone_rr = registerPhoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phone_rr)) {
                    Toast.makeText(BaseApplication.getAppContext(), "手机格式不正确！", Toast.LENGTH_SHORT).show();
                    break;
                }

                String verification = registerVerificationEdt.getText().toString().trim();
                // The code must be exactly 6 characters after trimming, so "12345" or "1234567" is
                // rejected before any request.
                if (verification.length() != 6) {
                    Toast.makeText(BaseApplication.getAppContext(), "验证码长度错误！", Toast.LENGTH_SHORT).show();
                    break;
                }

                String password_r = registerPasswordEdt.getText().toString().trim();
                if (password_r == null || password_r.equals("")) {
                    Toast.makeText(BaseApplication.getAppContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Trimmed length must be 6 to 18 inclusive: an 18-character password passes, a
                // 5-character one shows a toast.
                if (password_r.length() < 6 || password_r.length() > 18) {
                    Toast.makeText(BaseApplication.getAppContext(), "密码长度不对！", Toast.LENGTH_SHORT).show();
                    break;
                }

                String enPassword_r = enrRegisterPasswordEdt.getText().toString().trim();
                if (TextUtils.isEmpty(enPassword_r)) {
                    Toast.makeText(BaseApplication.getAppContext(), "确认密码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (enPassword_r.length() < 6 || enPassword_r.length() > 18) {
                    Toast.makeText(BaseApplication.getAppContext(), "确认密码长度不对！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Runs after both fields pass the length check, so a mismatch is reported only for
                // two well-formed passwords.
                if (!enPassword_r.equals(password_r)) {
                    Toast.makeText(BaseApplication.getAppContext(), "密码不一致！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The referral code is required; only an empty value is rejected, with no format
                // check.
                String extensione = registerExtensionEdt.getText().toString().trim();
                if (extensione.equals("")) {
                    Toast.makeText(this, "推广码不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                HttpForRegister(phone_rr, verification, extensione, password_r);
                break;
            default:
                break;
        }
    }


    /**
     * Sends the registration request; on status 0 it stores the returned data as JSON under
     * "token" before MyHandler finishes the activity.
     */
    private void HttpForRegister(String phone, String code, String extension, String password) {
        LoadingDialog.showDialog(this, myHandler);
        // One timestamp feeds both the signed map and the body, so the sign value is computed over
        // exactly the time the server receives.
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("phone_mob", phone);
        map.put("code", code);
        map.put("password", password);
        map.put("refer", extension);
        map.put("time", time + "");

        RequestParams requestParams = new RequestParams("https://shop.example/index.php?app=apimember&act=register");
        requestParams.addBodyParameter("phone_mob", phone);
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("password", password);
        requestParams.addBodyParameter("refer", extension);
        requestParams.addBodyParameter("time", time + "");
        // The sign is computed from the map of every other body field; adding a body parameter
        // without also putting it in the map would send a sign that does not cover it.
        requestParams.addBodyParameter("sign", Sign.getSign(map));

        verificationPost = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result res = GsonUtils.getResule(s);
                Message message = new Message();
                message.obj = UncodeString.decodeUnicode(res.getMsg());
                // Defaults to 400, so any status other than 0 counts as failure, not just -1.
                message.what = 400;
                httpfor = "index.php?app=apimember&act=register";
                if (res.getStatus() == -1) {
                    message.what = 400;
                } else if (res.getStatus() == 0) {
                    message.what = 200;

                    // Saved only on status 0, so a failed registration leaves any stored token
                    // unchanged.
                    SharePrefenceUtils.putString("token", GsonUtils.toJson(res.getData()));
                }
                myHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "fail" + throwable.getMessage());
                if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                    Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                Message message = new Message();
                message.what = 400;
                // This message carries a path string as obj, and the 400 branch shows obj as the
                // toast text when the network is up.
                message.obj = "index.php?app=apimember&act=send_code";
                // Set to the register path so the 400 branch does not re-enable the code button.
                httpfor = "index.php?app=apimember&act=register";
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Asks the server to send an SMS code to the phone; the signed map holds only phone_mob and
     * time.
     */
    private void HttpForGetVerification(String phone) {
        LoadingDialog.showDialog(this, myHandler);
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("phone_mob", phone);
        map.put("time", time + "");

        RequestParams requestParams = new RequestParams("https://shop.example/index.php?app=apimember&act=send_code");
        requestParams.addBodyParameter("phone_mob", phone);
        requestParams.addBodyParameter("time", time + "");
        requestParams.addBodyParameter("sign", Sign.getSign(map));

        // The handle is kept in verificationPost, the same field the register request also writes
        // to.
        verificationPost = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG", s + "");
                Result res = GsonUtils.getResule(s);
                Message message = new Message();
                message.obj = UncodeString.decodeUnicode(res.getMsg());
                message.what = 400;
                // On success this path makes MyHandler start the countdown; on failure it makes
                // the 400 branch re-enable the button disabled in onClick.
                httpfor = "index.php?app=apimember&act=send_code";
                if (res.getStatus() == -1) {
                    message.what = 400;
                } else if (res.getStatus() == 0) {
                    message.what = 200;
                }
                myHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "fail" + throwable.getMessage());
                // No obj is set, so if the network is up the 400 branch shows the generic failure
                // toast.
                Message message = new Message();
                message.what = 400;
                httpfor = "index.php?app=apimember&act=send_code";
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends phone, password and time plus their signature; the result comes back through
     * MyHandler, and loginPost keeps the request handle.
     */
    private void httpForLogin(String phone, String password) {
        LoadingDialog.showDialog(this, myHandler);
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("phone_mob", phone);
        map.put("password", password);
        map.put("time", time + "");

        RequestParams requestParams = new RequestParams("https://shop.example/index.php?app=apimember&act=applogin");
        requestParams.addBodyParameter("phone_mob", phone);
        requestParams.addBodyParameter("password", password);
        requestParams.addBodyParameter("time", time + "");
        requestParams.addBodyParameter("sign", Sign.getSign(map));

        loginPost = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result res = GsonUtils.getResule(s);
                Message message = new Message();
                message.obj = UncodeString.decodeUnicode(res.getMsg());
                message.what = 400;
                httpfor = "index.php?app=apimember&act=applogin";
                if (res.getStatus() == -1) {
                    message.what = 400;
                } else if (res.getStatus() == 0) {
                    message.what = 200;

                    // The data part of the response is serialized back to JSON and saved under
                    // "token" before the handler asks for user info.
                    String js = GsonUtils.toJson(res.getData());
                    SharePrefenceUtils.putString("token", js);
                }
                myHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "" + throwable.getMessage());
                Message message = new Message();
                message.what = 400;
                // The 400 branch shows a toast and closes the loading dialog; the login fields
                // keep their text so the user can retry.
                httpfor = "index.php?app=apimember&act=applogin";
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button, returning RESULT_OK instead of the 275 success code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the timer thread no longer posts 276 messages after the activity
        // is gone.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Inner class, so handleMessage works directly on the outer activity's fields (httpfor, timer,
     * countTime, verificateBtn).
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private LoginWithRegisterActivity activity;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
            this.activity = (LoginWithRegisterActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 200 and 400 come from the request callbacks, 276 from the countdown timer; nothing
            // in this class sends 250.
            switch (msg.what) {
                // request succeeded
                case 200:
                    Toast.makeText(BaseApplication.getAppContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                    // Checked with endsWith against the path last stored in httpfor; only one of
                    // the three success branches runs.
                    if (httpfor.endsWith("index.php?app=apimember&act=applogin")) {
                        // 275 tells the caller that a login completed, and the same code is posted
                        // on EventBus below for other listeners.
                        setResult(275);

                        HttpUtils httpUtils = new HttpUtils(LoginWithRegisterActivity.this);
                        httpUtils.httpForUserInfo();
                        finish();

                        // Posted after finish(); finish only schedules the teardown, so this line
                        // still runs. The registration branch posts no such event.
                        EventBus.getDefault().post(new EventMessage(275));
                    } else if (httpfor.endsWith("index.php?app=apimember&act=send_code")) {
                        verificateBtn.setEnabled(false);
                        timer = new Timer();
                        // Starts at once and repeats every 1000 ms. run() executes on the Timer's
                        // own thread, so it only changes the counter and sends 276 to this
                        // handler, which updates the button.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Log.i("M-TAG", countTime + "");
                                // Decremented before sending, so the first tick shows 59 rather
                                // than 60.
                                countTime--;
                                sendEmptyMessage(276);
                            }
                        }, 0, 1000);
                    } else if (httpfor.endsWith("index.php?app=apimember&act=register")) {
                        setResult(275);
                        new HttpUtils(LoginWithRegisterActivity.this).httpForUserInfo();
                        finish();
                    }
                    LoadingDialog.cancel();
                    break;
                case 250:
                    Log.i("M-TAG", "HTTP_CANCEL");
                    break;
                // countdown tick for the verification button
                case 276:
                    // Trace: ticks show 59, 58 … 0; the next tick makes countTime -1, so the else
                    // branch cancels the timer, restores the label, enables the button and resets
                    // to 60. That is about 61 seconds in all.
                    if (countTime >= 0) {
                        verificateBtn.setText(countTime + "");
                    } else {
                        if (timer != null)
                            timer.cancel();

                        verificateBtn.setText("获取验证码");
                        verificateBtn.setEnabled(true);
                        // Reset so the next successful code request counts down from 60 again.
                        countTime = 60;
                    }
                    break;
                // request failed
                case 400:
                    // If the network is down, that toast replaces any server message. Otherwise
                    // the decoded server message is shown, or the generic text when obj is null.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    else if (msg.obj != null)
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                    else if (msg.obj == null)
                        Toast.makeText(BaseApplication.getAppContext(), "登陆失败!", Toast.LENGTH_SHORT).show();
                    // Only a failed code request re-enables the button, matching the disable in
                    // onClick; login and register failures leave it as it was.
                    if (httpfor.equals("index.php?app=apimember&act=send_code"))
                        verificateBtn.setEnabled(true);

                    // The dialog opened by each request is closed here and in the 200 branch, so
                    // both outcomes remove it.
                    LoadingDialog.cancel();
                    break;
            }
        }
    }
}
