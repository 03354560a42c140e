/*
 * Lets the user change the pay password by entering the old password, a new one and a
 * confirmation, checking them locally and posting them to the server's setpay action. The request
 * fields are old_pay_password, new_pay_password and confirm_pay_password. A tap on the confirm
 * button runs onClick's checks, then httpForChangePassword shows the loading dialog, builds a
 * signed request from the stored token and sends it with xUtils. The callback parses the reply
 * into res and posts a Message to MyHandler. A zero status becomes what 200, which toasts success
 * and finishes; anything else becomes 400, which shows error toasts.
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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.change_password0_edt)
    private EditText password0Edt;
    @ViewInject(R.id.change_password1_edt)
    private EditText password1Edt;
    @ViewInject(R.id.change_password2_edt)
    private EditText password2Edt;
    @ViewInject(R.id.change_password_btn)
    private Button sure;
    @ViewInject(R.id.change_password_back)
    private ImageView back;
    @ViewInject(R.id.change_password_home)
    private ImageView homeIv;
    /**
     * Created in init, before any request can be made; both request callbacks post their outcome
     * to it as a 200 or 400 message.
     */
    private MyHandler myHandler;
    /**
     * Last parsed server reply, written in onSuccess.
     */
    private SimpleResult res;

    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler=new MyHandler(this);
    }

    @Override
    protected void initViews() {
        // All three clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        sure.setOnClickListener(this);
        back.setOnClickListener(this);
        homeIv.setOnClickListener(this);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int setRootViewId() {
        return R.id.change_password_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_password_back:
                finish();
                break;
            case R.id.change_password_home:
                // Opens MainActivity without finishing this activity, so it stays on the back
                // stack.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.change_password_btn:
                //原来的密码
                String password0=password0Edt.getText().toString().trim();
                // Inputs are trimmed first, so a spaces-only entry counts as empty and surrounding
                // spaces don't count toward the 6-character minimum: '  abc12 ' becomes 'abc12',
                // length 5, and is rejected. Each break leaves the switch, so only the first
                // failed check's toast is shown and no request is sent.
                if(password0.equals("")){
                    Toast.makeText(this,"原密码不能为空！",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(password0.length()<6){
                    Toast.makeText(this,"原密码长度最小为6位！",Toast.LENGTH_SHORT).show();
                    break;
                }
                //新密码
                String password1=password1Edt.getText().toString().trim();
                if(password1.equals("")){
                    Toast.makeText(this,"新密码不能为空！",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(password1.length()<6){
                    Toast.makeText(this,"新密码长度最小为6位！",Toast.LENGTH_SHORT).show();
                    break;
                }
                //确认密码
                String password2=password2Edt.getText().toString().trim();
                // The confirmation only has to equal the trimmed new password; it needs no empty
                // or length check of its own because those already passed for password1. For
                // example, 'abcdef' against 'abcdeg' stops here.
                if(!password2.equals(password1)){
                    Toast.makeText(this,"密码不一致!",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only reached when every check above has passed.
                httpForChangePassword(password0,password1,password2);
                break;
            default:
                break;
        }
    }

    private void httpForChangePassword(String password0, String password1, String password2) {
        // The dialog is tied to myHandler and is closed by LoadingDialog.cancel in the handler's
        // 200 or 400 branch.
        LoadingDialog.showDialog(ChangePasswordActivity.this,myHandler);
        Token token = GsonUtils.getToken(this);
        // Without a stored token, no request is built or sent.
        if(token!=null){
            RequestParams requestParams=new RequestParams("https://jiafb.example/index.php?app=apimember&act=setpay");
            // The same map feeds both the body parameters and Sign.getSign, so every field sent
            // except sign itself is covered by the signature. sign is added after the loop so it
            // is not part of what is signed.
            Map<String,String>map=new HashMap<>();
            // Current time in milliseconds, sent as a decimal string.
            long time = System.currentTimeMillis();
            //添加用户信息和时间
            map.put("user_id",token.getUser_id());
            map.put("token",token.getToken());
            map.put("time",time+"");
            //添加原来的密码
            map.put("old_pay_password",password0);
            //添加新密码
            map.put("new_pay_password",password1);
            //添加第二次新密码
            map.put("confirm_pay_password",password2);
            //将所有参数添加请求参数集合
            for(Map.Entry<String,String>param:map.entrySet()){
                requestParams.addBodyParameter(param.getKey(),param.getValue());
            }
            //添加sign
            String sign = Sign.getSign(map);
            requestParams.addBodyParameter("sign",sign);
            // Asynchronous POST: this method returns at once, and the outcome arrives in onSuccess
            // or onError.
            x.http().post(requestParams,new Callback.CommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","setpaypassword "+result);
                    res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message=new Message();
                    message.obj="index.php?app=apimember&act=setpay";
                    // Status 0 means success. Any other status becomes a 400 message whose obj is
                    // the decoded server msg, replacing the path set just above.
                    if(res.getStatus()==0){
                        message.what= 200;
                    }else {
                        message.what= 400;
                        message.obj= UncodeString.decodeUnicode(res.getMsg());
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG",""+UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err");
                    // A transport failure also yields what 400, but obj keeps the path string set
                    // here because there is no server message to use.
                    Message message=new Message();
                    message.obj="index.php?app=apimember&act=setpay";
                    message.what= 400;
                    myHandler.sendMessage(message);
                }

                // Cancellation and completion need no handling here; the dialog is closed only by
                // the handler.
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
     * Handles the 200 and 400 messages from the request callbacks. The activity is read from the
     * weak reference once, at construction, and kept in changePasswordActivity.
     */
    private static class MyHandler extends Handler{

        private WeakReference<Activity> reference;
        private ChangePasswordActivity changePasswordActivity;

        public MyHandler(Activity activity) {
            reference=new WeakReference<Activity>(activity);
            changePasswordActivity = (ChangePasswordActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    // On success it closes the dialog, confirms with a toast and finishes,
                    // returning to the previous screen.
                    LoadingDialog.cancel();
                    Toast.makeText(changePasswordActivity,"修改成功!",Toast.LENGTH_SHORT).show();
                    changePasswordActivity.finish();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // When the device is offline an extra toast is shown. The message toast below
                    // is shown in either case, so an offline failure shows two toasts.
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(changePasswordActivity,"网络不可用！",Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(changePasswordActivity,msg.obj+"!",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
