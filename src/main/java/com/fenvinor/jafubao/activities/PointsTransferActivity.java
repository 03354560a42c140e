/*
 * Shows the user's own transfer QR code and lets them scan someone else's code to start a points
 * transfer. initViews masks the phone number, wires the clicks and requests the QR code, and the
 * handler loads the returned image URL into codeIv. A scan returns through onActivityResult, where
 * it is unicode-decoded into id and sent to the server for a check. When the check succeeds,
 * TransferAmountActivity opens with that id. onDestroy refreshes the user info when the screen is
 * left.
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ScanCodeResult;
import com.fenvinor.jafubao.entities.TransferCodeResult;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.UncodeString;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.xutils.view.annotation.ViewInject;

public class PointsTransferActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.transfer_scan)
    private PercentLinearLayout scanPl;
    @ViewInject(R.id.transfer_to_people)
    private TextView toPeopleTV;
    @ViewInject(R.id.transfer_code)
    private ImageView codeIv;
    @ViewInject(R.id.transfer_back)
    private ImageView backIv;
    @ViewInject(R.id.transfer_backRegion)
    private PercentRelativeLayout backRegin;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    private ScanCodeResult scanResult;
    private TransferCodeResult transferCodeResult;
    /**
     * Decoded scan result. It is set in onActivityResult and read later when the check reply opens
     * TransferAmountActivity, so it must not change between the two.
     */
    private String id;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(PointsTransferActivity.this);
    }

    @Override
    protected void initViews() {
        UserResult userResult = BaseApplication.getUserResult();
        // The listeners and the QR request are set up only when user info exists; without it the
        // screen stays inert.
        if (userResult != null) {
            String phone = userResult.getData().getPhone_mob();
            // Keeps the first three and the last three characters of the phone number. For
            // example, "12345678901" becomes "123****901".
            String str1 = phone.substring(0, 3);
            String str2 = phone.substring(phone.length() - 3, phone.length());
            String s = str1 + "****" + str2;
            toPeopleTV.setText(s);
            backIv.setOnClickListener(this);
            backRegin.setOnClickListener(this);
            scanPl.setOnClickListener(this);
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForTransferCode(myhandler, "1");
        }

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_points_transfer;
    }

    @Override
    protected int setRootViewId() {
        return R.id.transfer_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_scan:
                Intent intent = new Intent(this, CaptureActivity.class);
                // The scanner is started with request code 0. onActivityResult looks only at
                // resultCode, not at the request code.
                startActivityForResult(intent, 0);
                break;
            case R.id.transfer_back:
                // Both back controls open MainActivity and finish this screen.
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                this.finish();
                break;
            case R.id.transfer_backRegion:
                Intent intent3 = new Intent(this, MainActivity.class);
                startActivity(intent3);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan ending with RESULT_OK is handled; a cancelled scan is ignored.
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String result = UncodeString.decodeUnicode(extras.getString("result"));
            Log.i("M-TAG", result + "");
            id = result;
            try {
                // The check reply arrives in myhandler, and reaching its success branch is what
                // opens the amount screen.
                httpUtils.httpForCheckId(myhandler, id);
            } catch (Exception e) {
            }
        }
    }

    private void refreshData() {
        String url = transferCodeResult.getData().getQrcode_url();
        GlideManager.load(url, codeIv);
    }


    private void toTransferAmountActivity() {
        Intent intent = new Intent(this, TransferAmountActivity.class);
        intent.putExtra("my_id", id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fetches fresh user info each time this screen is destroyed, whether or not a transfer
        // took place.
        httpUtils.httpForUserInfo();
    }

    private static class Myhandler extends Handler {
        private PointsTransferActivity transferActivity;

        public Myhandler(Activity activity) {
            this.transferActivity = (PointsTransferActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Two independent checks on the request path. The QR-code reply stores its
                    // entity and loads the image, while the check reply only triggers navigation
                    // and its entity is not read.
                    if (msg.obj.equals("index.php?app=apiepay&act=out_qrcode")) {
                        transferActivity.transferCodeResult = (TransferCodeResult) msg.getData().getSerializable("result");
                        transferActivity.refreshData();
                    }
                    if (msg.obj.equals("index.php?app=apiepay&act=out_check")) {
                        transferActivity.toTransferAmountActivity();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // If the network is down the toast says so. Otherwise it shows the server's
                    // message with "！" appended, or nothing when there is no message.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
