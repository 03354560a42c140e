/*
 * Collects a form with name, phone, ID number, amount and an invoice image, then submits it after
 * an InputPayPasswordDialog. A submit tap validates the fields in order, stores them in fields and
 * opens the dialog. The dialog's event then sends the upload with the stored values and the string
 * it carries. The image arrives through pictureChoised. A success reply refetches user info and
 * finishes the host activity, and the image file is deleted when the fragment is destroyed.
 */
package com.fenvinor.jafubao.fragments;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.PayCarActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class PayCarFragment0 extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.pay_car0_ticket_region)
    private PercentRelativeLayout regionPr;
    @ViewInject(R.id.pay_car0_submit)
    private Button submitBtn;
    @ViewInject(R.id.pay_car0_img0)
    private ImageView imgIv;
    @ViewInject(R.id.pay_car0_name)
    private EditText nameEdt;
    @ViewInject(R.id.pay_car0_phone)
    private EditText phoneEdt;
    @ViewInject(R.id.pay_car0_id)
    private EditText idEdt;
    @ViewInject(R.id.pay_car0_amount)
    private EditText amountEdt;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    /**
     * amount, id, name and phone are written by a submit tap and read later by onEvent when the
     * dialog's event arrives.
     */
    private String amount;
    private String id;
    private String name;
    private String phone;
    /**
     * Invoice image set by pictureChoised. It must be present for submit and is deleted in
     * onDestroy.
     */
    private File file;

    @Override
    protected void initViews() {
        submitBtn.setOnClickListener(this);
        regionPr.setOnClickListener(this);
    }

    @Override
    protected void init() {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_car0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage message) {
        // Only events from InputPayPasswordDialog send the request, and their object is cast to
        // String.
        if (message.getC() == InputPayPasswordDialog.class) {
            LoadingDialog.showDialog(getActivity(), myhandler);
            // Relies on the submit tap having stored name, id, phone, amount and file first; the
            // dialog is only shown after those checks pass.
            httpUtils.httpForPayCar(myhandler, name, id, phone, "0", amount,"","",file, (String) message.getObject());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_car0_ticket_region:
                ((PayCarActivity) getActivity()).show();
                break;
            case R.id.pay_car0_submit:
                // The checks run in order and stop at the first failure with a toast. With an
                // empty name and a bad phone, only the name message appears. Values checked before
                // the failure stay stored.
                name = nameEdt.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(context, "姓名不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = phoneEdt.getText().toString().trim();
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(context, "手机格式不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The image check sits between the phone and ID checks, so a missing image is
                // reported before an empty ID number.
                if (file == null) {
                    Toast.makeText(context, "请上传购车发票!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("M-TAG", (file == null) + " " + file.exists() + file.getAbsolutePath());
                id = idEdt.getText().toString().trim();
                if (id.equals("")) {
                    Toast.makeText(context, "身份证号不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                amount = amountEdt.getText().toString().trim();
                if (amount.equals("")) {
                    Toast.makeText(context, "保险金额不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Showing the dialog does not send anything. The request waits for the dialog's
                // event in onEvent.
                InputPayPasswordDialog inputPayPasswordDialog = new InputPayPasswordDialog(activity);
                inputPayPasswordDialog.showDialog();
                break;
        }
    }

    /**
     * Keeps the chosen file for upload and shows the bitmap as the preview, replacing any earlier
     * choice.
     */
    public void pictureChoised(File file, Bitmap bitmap) {
        this.file = file;
        imgIv.setImageBitmap(bitmap);
    }

    private void refreshData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the image file when the fragment goes away, whether or not it was submitted.
        if (file != null && file.exists())
            file.delete();
    }

    private static class Myhandler extends Handler {
        private PayCarFragment0 f;


        public Myhandler(Fragment fragment) {

            f = (PayCarFragment0) WeakRefenceUtils.getWeakRefence(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Only the car submission path counts as success. Then user info is refetched
                    // and the activity is closed if the fragment is still attached.
                    if (msg.obj.equals("index.php?app=apicar")) {
                        Toast.makeText(f.context, "提交成功，我们会尽快与你联系!", Toast.LENGTH_SHORT).show();
                        f.httpUtils.httpForUserInfo();
                        if (f.getActivity() != null)
                            f.getActivity().finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // On failure the toast says either that the network is down or shows the
                    // server's text with an appended mark.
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
