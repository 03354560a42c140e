/*
 * Collects a car payment form, checks it field by field, asks for a pay password, then submits the
 * form and password over HTTP. Pressing submit saves the trimmed field values and opens an
 * InputPayPasswordDialog. The password comes back later as an EventMessage whose class is that
 * dialog, and onEvent sends the request using the saved values. Results arrive on Myhandler, which
 * either confirms success, refreshes user info and closes the host activity, or shows a network or
 * server error. The saved fields must be set by onClick before the password event arrives, because
 * onEvent reads them without checking.
 */
package com.fenvinor.jafubao.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class PayCarFragment1 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.pay_car1_name)
    private EditText nameEdt;
    @ViewInject(R.id.pay_car1_phone)
    private EditText phoneEdt;
    @ViewInject(R.id.pay_car_num)
    private EditText numEdt0;
    @ViewInject(R.id.pay_car_num1)
    private EditText numEdt1;
    @ViewInject(R.id.pay_car1_id)
    private EditText idEdt;
    @ViewInject(R.id.pay_car1_amount)
    private EditText amountEdt;
    @ViewInject(R.id.pay_car1_submit)
    private Button submitBtn;

    /**
     * Copy of the form taken at the last submit press; onEvent sends these values, not the current
     * EditText contents.
     */
    private String name;
    private String phone;
    private String num0;
    private String num1;
    private String id;
    private String amount;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    @Override
    protected void initViews() {
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // onEvent passes this handler to both LoadingDialog and HttpUtils, so init must run before
        // any password event.
        myhandler=new Myhandler(this);
        httpUtils=new HttpUtils(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_car1;
    }


    /**
     * Only events from InputPayPasswordDialog start a payment; any other EventMessage is ignored.
     * The loading dialog is shown before the request so that Myhandler's 200 or 400 branch can
     * cancel it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        //input finished
        if (msg.getC()== InputPayPasswordDialog.class) {
            //loading
            LoadingDialog.showDialog(getActivity(), myhandler);
            String password= (String) msg.getObject();
            // "1" is sent as a fixed value and the argument after num1 as null; the other values
            // come from the last submit that passed every check.
            httpUtils.httpForPayCar(myhandler, name, id, phone, "1", amount, num0, num1, null, password);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_car1_submit:
                // Each check stops at the first failure through break, so later fields are not
                // read and the password dialog is not shown. Fields read before the failure keep
                // their new values: an empty plate number leaves name, phone and num0 updated but
                // num1, id and amount unchanged.
                name=nameEdt.getText().toString().trim();
                if (name.equals("")){
                    Toast.makeText(context,"姓名不能为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                phone=phoneEdt.getText().toString().trim();
                // Phone validity is decided by IsPhone.judge rather than by an emptiness test like
                // the other fields.
                if (!IsPhone.judge(phone)){
                    Toast.makeText(context,"手机号格式不正确!",Toast.LENGTH_SHORT).show();
                    break;
                }
                num0=numEdt0.getText().toString().trim();
                if (num0.equals("")){
                    Toast.makeText(context,"车牌号为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                num1=numEdt1.getText().toString().trim();
                if (num1.equals("")){
                    Toast.makeText(context,"发动机号码为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                id=idEdt.getText().toString().trim();
                if (id.equals("")){
                    Toast.makeText(context,"身份证号不能为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                amount=amountEdt.getText().toString().trim();
                if (amount.equals("")){
                    Toast.makeText(context,"输入金额不能为空!",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reached only when all six fields pass; the payment itself waits for the dialog's
                // event.
                InputPayPasswordDialog d=new InputPayPasswordDialog(activity);
                d.showDialog();
                break;

        }
    }

    /**
     * Static handler that keeps the fragment through the reference returned by WeakRefenceUtils,
     * cast back to PayCarFragment1.
     */
    private static class Myhandler extends Handler{
        private PayCarFragment1 f;
        public Myhandler(Fragment fragment){
            f= (PayCarFragment1) WeakRefenceUtils.getWeakRefence(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // request succeeded
                case 200:
                    LoadingDialog.cancel();
                    // Success is acted on only for the car-payment path; a 200 for any other path
                    // just closes the loading dialog.
                    if (msg.obj.equals("index.php?app=apicar")){
                        Toast.makeText(f.context,"提交成功，我们会尽快与你联系!",Toast.LENGTH_SHORT).show();
                        f.httpUtils.httpForUserInfo();
                        // The fragment may already be detached, and then there is no activity to
                        // finish.
                        if (f.getActivity() != null)
                            f.getActivity().finish();
                    }
                    break;
                // request failed
                case 400:
                    LoadingDialog.cancel();
                    // When the network is down, that message replaces any server text. Otherwise
                    // msg.obj is shown with "！" appended, and nothing is shown if it is null.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj!=null)
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
