/*
 * Runs a money transfer to the account whose id arrives in the "my_id" intent extra. The confirm
 * click reads the amount and note into fields and opens the pay-password dialog. The password
 * comes back later as an EventMessage to onEvent, which sends the transfer request using the saved
 * fields. HttpUtils posts the reply to Myhandler, which shows a toast and, on the matching reply,
 * requests fresh user info and closes the screen.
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
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class TransferAmountActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    @ViewInject(R.id.transfer_amount_back)
    private ImageView backIv;
    @ViewInject(R.id.transfer_amount_home)
    private ImageView homeIv;
    @ViewInject(R.id.transfer_amount_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.transfer_amount_edt)
    private EditText amountEdt;
    @ViewInject(R.id.transfer_amount_note)
    private EditText noteEdt;
    /**
     * Amount and note are held from the confirm click until the password event arrives, because
     * onEvent reads these fields rather than the edit texts.
     */
    private String amount;
    private String note;
    /**
     * The target id is read once in init; it is null if the starting intent lacks the "my_id"
     * extra.
     */
    private String id;

    /**
     * A new dialog is built on each confirm click, and this field keeps only the latest one.
     */
    private InputPayPasswordDialog inputPayPasswordDialog; //输入交易密码窗口

    @Override
    protected void init(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("my_id");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_transfer_amount;
    }

    @Override
    protected int setRootViewId() {
        return R.id.transfer_amount_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_amount_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.transfer_amount_back:
                finish();
                break;
            case R.id.transfer_amount_confirm:
                // Only emptiness after trimming is checked here; no numeric check is made before
                // the text goes into the request.
                amount = amountEdt.getText().toString().trim();
                if (amount.equals("")) {
                    Toast.makeText(this, "转账金额不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The note may be empty and is passed on as it is.
                note = noteEdt.getText().toString().trim();
                inputPayPasswordDialog = new InputPayPasswordDialog(this);
                inputPayPasswordDialog.showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so the handler and views can be used directly; only events whose
     * getC() is the InputPayPasswordDialog class send a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage e) {
        if (e.getC() == InputPayPasswordDialog.class) {
            // The cast assumes the dialog posts the password as a String; any other object type
            // throws ClassCastException here.
            String payPassword = (String) e.getObject();
            httpUtils.httpForTransfer(myhandler, id, amount, payPassword, note);
        }
    }

    /**
     * Receives the HTTP results from HttpUtils on the thread that created it, which is the main
     * thread in init; it holds the activity returned by WeakRefenceUtils.getWeakRefence.
     */
    private static class Myhandler extends Handler {
        private TransferAmountActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (TransferAmountActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Acts only on the reply tagged with this endpoint string; for other tags the
                    // loading dialog is cancelled and nothing else happens.
                    if (msg.obj.equals("index.php?app=apiepay&act=out")) {
                        Toast.makeText(activity, "转账成功!", Toast.LENGTH_SHORT).show();
                        // Requests fresh user info before closing this screen.
                        activity.httpUtils.httpForUserInfo();
                        activity.finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // The network check comes first, so with no connection the generic message
                    // replaces any error text carried in msg.obj.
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
