/*
 * A form that binds a new oil card of type 1 or 2, or edits an existing binding when the intent
 * carries the card's entry. init reads the type and the optional entry and starts a notice
 * request, whose text msgOk puts into msgTv. onClick checks the holder, the card number and the
 * phone. An edit is sent at once with httpForOilInfoEdit. A new binding first asks for the payment
 * password, and onEvent sends httpBandOilCart using the fields that onClick stored. Myhandler
 * chooses its reaction from the request path in msg.obj.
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.OilInfoResult;
import com.fenvinor.jafubao.entities.OilMsgResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定油卡
 */
public class BandingOilCartActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.banding_oil_cart_back)
    private ImageView backIv;
    @ViewInject(R.id.banding_oil_cart_home)
    private ImageView homeIv;
    @ViewInject(R.id.pay_oil_cart_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.pay_oil_cart_name)
    private EditText nameEdt;
    @ViewInject(R.id.pay_oil_cart_phone)
    private EditText phoneEdt;
    @ViewInject(R.id.pay_oil_cart_num)
    private EditText numEdt;
    @ViewInject(R.id.banding_oil_cart_name)
    private TextView oilnameTv;
    @ViewInject(R.id.pay_oil_cart_msg)
    private TextView msgTv;
    /**
     * Myhandler fills this from the notice reply just before it calls msgOk.
     */
    private OilMsgResult oilMsgResult;
    /**
     * The default is -1 when the extra is missing. Since the code only checks for type==1, -1 gets
     * the second label and the "9" prefix check.
     */
    private int type = -1;
    private HttpUtils httpUtils;
    /**
     * Null means a new binding that needs a password. When it is set, the screen edits the card
     * with this rid.
     */
    private OilInfoResult.DataBean.RefuelingInfosBean oil;

    /**
     * Message code 400 shows the network or server error. Code 200 is sent on by the request path
     * held in msg.obj.
     */
    private static class Myhandler extends Handler {
        private BandingOilCartActivity bandingOilCartActivity;

        public Myhandler(Activity activity) {
            bandingOilCartActivity = (BandingOilCartActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 200:
                    LoadingDialog.cancel();
                    // A successful path that none of these branches matches only dismisses the
                    // loading dialog.
                    if (msg.obj.equals("index.php?app=apisinopec&act=notice")) {
                        bandingOilCartActivity.oilMsgResult = (OilMsgResult) msg.getData().getSerializable("result");
                        bandingOilCartActivity.msgOk();
                    } else if (msg.obj.equals("index.php?app=apisinopec&act=add")) {
                        Toast.makeText(bandingOilCartActivity, "绑定成功!", Toast.LENGTH_SHORT).show();
                        // After a binding succeeds, the user info is requested again before moving
                        // on to PayOilActivity.
                        bandingOilCartActivity.httpUtils.httpForUserInfo();
                        Intent intent=new Intent(bandingOilCartActivity,PayOilActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing PayOilActivity in the task is
                        // brought forward and the activities above it, this one included, are
                        // closed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bandingOilCartActivity.startActivity(intent);
                    }else if (msg.obj.equals("index.php?app=apisinopec&act=edit")){
                        Toast.makeText(bandingOilCartActivity, "修改成功!", Toast.LENGTH_SHORT).show();
                        bandingOilCartActivity.httpUtils.httpForUserInfo();
                        Intent intent=new Intent(bandingOilCartActivity,PayOilActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bandingOilCartActivity.startActivity(intent);
                    }
                    break;
            }
        }
    }

    private Myhandler myhandler;

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", -1);
        oil= (OilInfoResult.DataBean.RefuelingInfosBean)
                getIntent().getSerializableExtra("oil");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // The notice request starts right away. Its text shows only once Myhandler gets the 200
        // reply and calls msgOk.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForPayOilMsg(myhandler);
    }

    @Override
    protected void initViews() {
        // Any type other than 1, including the default -1, shows the second label.
        if (type == 1) {
            oilnameTv.setText("中国石化");
        } else {
            oilnameTv.setText("中国石油");
        }
        // An existing entry fills the form and relabels the button, so onClick will send an edit
        // instead of asking for a password.
        if (oil!=null){
            nameEdt.setText(oil.getRefue_name());
            numEdt.setText(oil.getRefueling());
            phoneEdt.setText(oil.getMobile());
            confirmBtn.setText("修改绑定");
        }
        confirmBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_banding_oil_cart;
    }

    @Override
    protected int setRootViewId() {
        return R.id.banding_oil_cart_root;
    }

    /**
     * onClick stores these fields before it opens the password dialog. onEvent reads them later,
     * when the password arrives.
     */
    private String name;
    private String num;
    private String password;
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage eventMessage) {
        // Only a password from this screen's InputPayPasswordDialog starts a new binding; name, num
        // and phone were already checked and stored by onClick before the dialog opened.
        if (eventMessage.getC() == BandingOilCartActivity.class){
            password= (String) eventMessage.getObject();
            LoadingDialog.showDialog(this,myhandler);
            // type+"" sends the type as the string "1" or "2", or "-1" when the extra was missing.
            httpUtils.httpBandOilCart(myhandler,type+"",name,num,phone,password);
        }
    }

    /**
     * The phone is stored by onClick next to name and num and is read in onEvent.
     */
    private String phone;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banding_oil_cart_back:
                finish();
                break;
            case R.id.banding_oil_cart_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.pay_oil_cart_confirm:
                // The checks run in order: holder, number present, at least 6 characters, prefix,
                // phone. The first failure shows a toast and break leaves the switch without a
                // request. For example, with type 1, "123456" passes and "923456" fails on its
                // prefix, while "12345" fails on its length of 5.
                name = nameEdt.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(this, "持卡人不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                num = numEdt.getText().toString().trim();
                if (num.equals("")) {
                    Toast.makeText(this, "油卡卡号不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The rule is length < 6, so a number of exactly 6 characters passes.
                if (num.length()<6){
                    Toast.makeText(this, "请输入大与6位的卡号!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Type 1 numbers must start with "1". Every other type, including -1, needs "9".
                if (type==1){
                    if (!num.startsWith("1")){
                        Toast.makeText(this, "油卡卡号不正确!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }else {
                    if (!num.startsWith("9")){
                        Toast.makeText(this, "油卡卡号不正确!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                phone = phoneEdt.getText().toString().trim();
                // IsPhone.judge alone decides whether the phone is accepted.
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(this, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.i("M-TAG", type + " " + num);
                // An edit goes straight to the server without a password. A new binding goes on in
                // onEvent once the dialog returns the password.
                if (oil!=null){
                    LoadingDialog.showDialog(this,myhandler);
                    httpUtils.httpForOilInfoEdit(myhandler, oil.getRid(), name, num, phone);
                }else {
                    InputPayPasswordDialog dialog = new InputPayPasswordDialog(this, getClass());
                    dialog.showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Myhandler calls this only after it has assigned oilMsgResult from the notice reply.
     */
    private void msgOk() {
        msgTv.setText(oilMsgResult.getData().getSinopec_add_log());
    }
}
