/*
 * Phone top-up screen: on creation it requests the recharge ratio, and Myhandler passes the reply
 * to refreshData0(), which stores the ratio and shows the points for the first amount. Amount taps
 * arrive as EventMessages from PayPhoneAdapter and update the points label. Confirm validates the
 * typed number and requires a non-zero ratio before opening the pay-password dialog. The dialog's
 * EventMessage sends the recharge with phone, amount and password, and a success refreshes user
 * info while the screen stays open.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.PayPhoneAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.PayPhoneRatioResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/*手机充值页面*/
public class PayPhoneActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.pay_phone_back)
    private ImageView backIv;
    @ViewInject(R.id.pay_phone_num)
    private EditText numEdt;
    @ViewInject(R.id.pay_phone_recycle)
    private RecyclerView recyclerView;
    @ViewInject(R.id.pay_phone_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.pay_phone_points)
    private TextView pointsTv;
    @ViewInject(R.id.pay_phone_home)
    private ImageView homeIv;
    @ViewInject(R.id.pay_phone_note)
    private TextView noteTv;
    /**
     * Captured from the input on confirm, so the order uses the number as it was when the dialog
     * opened.
     */
    private String phone;
    private String password;
    private int cp = 0;
    private Myhandler myhandler;
    /**
     * Amounts in the three-column grid; cp indexes this array.
     */
    private int[] nums = {10, 20, 30, 50, 100, 300};
    private HttpUtils httpUtils;
    private PayPhoneRatioResult payPhoneRatioResult;
    /**
     * Stays 0 until the ratio reply arrives; confirm treats 0 as a ratio that is missing or still
     * pending.
     */
    private double ratio = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // Requested once in init, while the oil screen reloads its info on every resume.
        LoadingDialog.showDialog(PayPhoneActivity.this, myhandler);
        httpUtils.httpForPayPhoneRatio(myhandler);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getC() == PayPhoneAdapter.class) {
            // The points label is recomputed, e.g. ratio 1.2 with cp 4 gives 1.2 × 100 =
            // "120.00积分".
            cp = (int) eventMessage.getObject();
            DecimalFormat myformat = new DecimalFormat("0.00");
            String str = myformat.format(ratio * nums[cp]);
            pointsTv.setText(str + "积分");
        } else if (eventMessage.getC() == InputPayPasswordDialog.class) {
            password = (String) eventMessage.getObject();
            LoadingDialog.showDialog(PayPhoneActivity.this, myhandler);
            // The amount is sent as the text of nums[cp], e.g. "50" for cp 3.
            httpUtils.httpForPayPhone(myhandler, phone, "" + nums[cp], password);
        }
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        PayPhoneAdapter adapter = new PayPhoneAdapter(nums, this);
        recyclerView.setAdapter(adapter);
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_phone;
    }

    @Override
    protected int setRootViewId() {
        return R.id.pay_phone_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_phone_back:
                finish();
                break;
            case R.id.pay_phone_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.pay_phone_confirm:
                phone = numEdt.getText().toString().trim();
                // The number format is checked before the ratio, so an invalid number gets its own
                // message even when the ratio is missing.
                if (IsPhone.judge(phone)) {
                    if (ratio != 0) {
                        InputPayPasswordDialog dialog = new InputPayPasswordDialog(this);
                        dialog.showDialog();
                    } else {
                        Toast.makeText(this, "获取充值比例失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * msg.what 200 marks success and 400 marks failure; on success msg.obj carries the request
     * path that separates the ratio reply from the recharge reply.
     */
    private static class Myhandler extends Handler {
        private PayPhoneActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (PayPhoneActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apirecharge&act=index")) {
                        activity.payPhoneRatioResult = (PayPhoneRatioResult) msg.getData().getSerializable("result");
                        activity.refreshData0();
                    } else if (msg.obj.equals("index.php?app=apirecharge&act=telRecharge")) {
                        Toast.makeText(activity, "充值成功!", Toast.LENGTH_SHORT).show();
                        activity.httpUtils.httpForUserInfo();//每次充值之后都要刷新积分
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            // On failure, shows the server text from msg.obj unless the device is
                            // offline.
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Uses 10, the first amount and the one selected by the default cp of 0, so the first label
     * matches it; e.g. ratio 1.5 shows "15.00积分".
     */
    private void refreshData0() {
        ratio = payPhoneRatioResult.getData().getMobile_recharge();
        DecimalFormat myformat = new DecimalFormat("0.00");
        String str = myformat.format(ratio * 10);
        pointsTv.setText(str + "积分");
        noteTv.setText(payPhoneRatioResult.getData().getNotice_log());
    }
}
