/*
 * An upgrade form: the user enters a number and a password, and once both pass an emptiness check
 * the pair is sent through HttpUtils.httpForUpManage while a loading dialog shows. Myhandler takes
 * the reply. On the matching reply it shows a toast, requests fresh user info and opens
 * MainActivity; on the error path it shows the network or server error text.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.xutils.view.annotation.ViewInject;

public class UpManageActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    @ViewInject(R.id.up_manage_back)
    private ImageView upManageIv;
    @ViewInject(R.id.up_manage_number)
    private EditText numberEdt;
    @ViewInject(R.id.up_manage_password)
    private EditText passwordEdt;
    @ViewInject(R.id.up_manage_confirm)
    private ImageView confirmBtn;

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
    }

    @Override
    protected void initViews() {
        upManageIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_up_manage;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_manage_back:
                finish();
                break;
            case R.id.up_manage_confirm:
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                String number = numberEdt.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(this, "编号不能为空!", Toast.LENGTH_SHORT).show();
                    // Using break rather than return leaves the switch, which skips the request.
                    break;
                }
                String password = passwordEdt.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog is shown before the call so that both reply cases have a dialog to
                // cancel.
                LoadingDialog.showDialog(this, myhandler);
                httpUtils.httpForUpManage(myhandler, number, password);
                break;
        }
    }

    private static class Myhandler extends Handler {
        private UpManageActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (UpManageActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Only the reply tagged with this endpoint string counts. On it, user info is
                    // refreshed and MainActivity is started, while this activity itself is not
                    // finished.
                    if (msg.obj.equals("index.php?app=apirefer&act=consumer")) {
                        Toast.makeText(activity, "升级成功!", Toast.LENGTH_SHORT).show();
                        activity.httpUtils.httpForUserInfo();
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // With no connection, the network message is shown instead of any server text;
                    // with a working network and a null msg.obj, nothing is shown.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
