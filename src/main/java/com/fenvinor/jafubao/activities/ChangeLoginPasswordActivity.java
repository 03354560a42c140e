/*
 * Changes the login password. judgeLegal checks the three fields in order and passes the old, new
 * and confirmed values to HttpUtils, whose reply goes to Myhandler. The handler first shows any
 * non-empty server message from the SimpleResult in "result". Then on 200 it closes the screen,
 * and on 400 it shows a network-down or failure toast.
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
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.xutils.view.annotation.ViewInject;

public class ChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.change_login_password0_edt)
    private EditText edt0;
    @ViewInject(R.id.change_login_password1_edt)
    private EditText edt1;
    @ViewInject(R.id.change_login_password2_edt)
    private EditText edt2;

    @ViewInject(R.id.change_login_password_btn)
    private Button sureBTn;

    @ViewInject(R.id.change_login_password_back)
    private ImageView backIv;
    @ViewInject(R.id.change_login_password_home)
    private ImageView homeIv;

    private HttpUtils httpUtils;
    private Myhandler myhandler;

    @Override
    protected void init(Bundle savedInstanceState) {

        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        sureBTn.setOnClickListener(this);
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_login_password;
    }

    @Override
    protected int setRootViewId() {
        return R.id.change_login_password_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_login_password_back:
                finish();
                break;
            case R.id.change_login_password_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.change_login_password_btn:
                judgeLegal();
                break;
        }
    }

    /**
     * Each check returns on its first failure with a toast. After trimming, the old and new
     * passwords must be non-empty and at least six characters, and the confirmation must equal the
     * new one. For example, old "abc123", new "abcdef" and confirm "abcdeg" pass both length
     * checks but stop at the match check. The confirmation has no length check of its own because
     * equality with the new value covers it.
     */
    private void judgeLegal() {
        String edt0Str = edt0.getText().toString().trim();
        if(edt0Str.equals("")){
            Toast.makeText(this, "原密码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if(edt0Str.length() <6 ){
            Toast.makeText(this, "原密码长度最小为6位!", Toast.LENGTH_SHORT).show();
            return;
        }

        String edt1Str = edt1.getText().toString().trim();
        if(edt1Str.equals("")){
            Toast.makeText(this, "新密码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if(edt1Str.length() <6 ){
            Toast.makeText(this, "新密码长度最小为6位!", Toast.LENGTH_SHORT).show();
            return;
        }

        String edt2Str = edt2.getText().toString().trim();
        if(!edt2Str.equals(edt1Str)){
            Toast.makeText(this, "密码不一致!", Toast.LENGTH_SHORT).show();
            return;
        }

        httpUtils.httpForChangeLoginPassword(myhandler, edt0Str, edt1Str, edt2Str);
    }

    private static class Myhandler extends Handler {
        private ChangeLoginPasswordActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (ChangeLoginPasswordActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        /**
         * The "result" extra may be absent, hence the null check. A present message is shown
         * before the switch on what, so on 400 with the network up the user sees the server text
         * and then the failure toast.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SimpleResult result = (SimpleResult) msg.getData().getSerializable("result");
            if (result != null && !result.getMsg().equals(""))
                Toast.makeText(activity, result.getMsg() + "", Toast.LENGTH_SHORT).show();

            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    activity.finish();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "修改失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
