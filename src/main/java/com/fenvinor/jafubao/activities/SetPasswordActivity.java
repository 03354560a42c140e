/*
 * Lets a logged-in user set a payment password by entering it twice. The inputs are checked
 * locally, then posted with the user's id, token and a timestamp, plus a sign computed over those
 * fields. The xUtils callback turns the server's status into Handler messages, which show toasts
 * and close the screen on success.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.set_password0_edt)
    private EditText edt0;
    @ViewInject(R.id.set_password1_edt)
    private EditText edt1;
    @ViewInject(R.id.set_password_btn)
    private Button sure;
    @ViewInject(R.id.set_password_back)
    private ImageView back;
    @ViewInject(R.id.set_password_home)
    private ImageView homeIv;
    private SimpleResult res;
    private MyHandler myHandler;

    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler=new MyHandler(this);
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected int setRootViewId() {
        return R.id.set_password_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_back:
                finish();
                break;
            case R.id.set_password_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.set_password_btn:
                String password0 = edt0.getText().toString().trim();
                // Checks run in order (not empty, at least six characters after trimming, both
                // entries equal), and the first failure shows a toast and stops.
                if (password0.equals("")) {
                    Toast.makeText(this, "支付密码不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (password0.length() < 6) {
                    Toast.makeText(this, "支付密码不能小于6位!", Toast.LENGTH_SHORT).show();
                    break;
                }
                String password1 = edt1.getText().toString().trim();
                if (!password1.equals(password0)) {
                    Toast.makeText(this, "密码不一致!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The second value is sent too, although it is already known to equal the first.
                httpForChange(password0,password1);
                break;
            default:
                break;
        }
    }

    private void httpForChange(String passeword0,String passeword1) {
        // The dialog is shown before the token check, and cancelled by the handler when a reply
        // arrives.
        LoadingDialog.showDialog(this, myHandler);
        Token token = GsonUtils.getToken(this);
        // Without a stored token no request is sent.
        if (token != null) {
            RequestParams params = new RequestParams("https://api.example/index.php?app=apimember&act=setpay");
            Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("time", "" + time);
            map.put("new_pay_password",passeword0);
            map.put("confirm_pay_password",passeword1);
            for (Map.Entry<String, String> stringEntry : map.entrySet()) {
                params.addBodyParameter(stringEntry.getKey(), stringEntry.getValue());
            }
            // The sign is computed over the same map whose entries were just added as body
            // parameters, and is added after them, so it does not cover itself.
            params.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "setpaypassword " + result);
                    res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=setpay";
                    // Status 0 means success and any other value is a failure. The message tag
                    // identifies this request but is not checked by the handler.
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        // For this particular server message, a separate 288 notice is queued
                        // before the 400 failure, so its toast appears first.
                        if (res.getMsg().equals("请输入原支付密码")) {
                            myHandler.sendEmptyMessage(288);
                        }
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err");
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=setpay";
                    // Transport errors are reported the same way as a server-side failure.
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
    }

    /**
     * A non-static inner class, so it reaches the activity directly through the enclosing instance
     * to show toasts and finish.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private SetPasswordActivity activity;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    Toast.makeText(SetPasswordActivity.this, "设置成功!", Toast.LENGTH_SHORT).show();
                    // Success closes the screen and returns to the previous one.
                    finish();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // A missing network gets its own message; any other failure shows the generic
                    // one.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(SetPasswordActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 288:
                    // Only shows a toast; the dialog is cancelled by the 400 message that follows.
                    Toast.makeText(SetPasswordActivity.this, "请修改密码", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

}
