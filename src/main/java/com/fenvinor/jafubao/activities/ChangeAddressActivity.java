/*
 * Edits one saved delivery address passed in the "address" extra. The form is prefilled from that
 * address, and tapping the area row opens ChoiseAreActivity for a result that replaces the area
 * text and region id. Save validates the receiver, phone, area and detail, then posts a signed
 * edit request with xUtils. The callback turns the server status into message 200 or 400 for
 * MyHandler: 200 shows a toast, closes the screen and cancels the loading dialog; 400 cancels the
 * dialog after a network check.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.ChangeResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.IsPhone;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.change_address_receiver)
    private EditText receiverEdt;
    @ViewInject(R.id.change_address_phone)
    private EditText phoneEdt;
    @ViewInject(R.id.change_addres_choise_are_tv)
    private TextView areTv;
    @ViewInject(R.id.change_addres_choise_are_checkbox)
    private CheckBox checkBox;
    @ViewInject(R.id.change_addres_choise_are_detail)
    private EditText detailEdt;
    @ViewInject(R.id.change_addres_choise_are)
    private PercentRelativeLayout choiseAre;
    @ViewInject(R.id.change_addres_choise_are_change)
    private Button save;
    @ViewInject(R.id.change_address_manage_home)
    private ImageView home;
    @ViewInject(R.id.change_address_manage_back)
    private ImageView back;

    /**
     * Address being edited, read from the intent in init; its addr_id identifies the record in the
     * request, so the activity needs this extra to start.
     */
    private AddressResult.DataBean.AddressBean addressBean;
    private MyHandler myHandler;
    /**
     * Starts as the address's own region and is replaced by a picker result; it is sent as
     * region_id, while the visible area text is sent as region_name.
     */
    private String region_id;

    @Override
    protected void init(Bundle savedInstanceState) {

        myHandler = new MyHandler(this);

        addressBean = (AddressResult.DataBean.AddressBean) getIntent().getSerializableExtra("address");
        region_id = addressBean.getRegion_id();
    }

    @Override
    protected void initViews() {
        receiverEdt.setText(addressBean.getConsignee());
        phoneEdt.setText(addressBean.getPhone_mob());
        areTv.setText(addressBean.getRegion_name());
        detailEdt.setText(addressBean.getAddress());
        choiseAre.setOnClickListener(this);
        // A default address keeps its box checked and locked, so an edit cannot unset the default
        // flag; a non-default address may still be made default.
        if (addressBean.getDefaultX().equals("1")) {
            checkBox.setChecked(true);
            checkBox.setClickable(false);
        }
        save.setOnClickListener(this);
        home.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_address;
    }

    @Override
    protected int setRootViewId() {
        return R.id.change_addres_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_address_manage_back:
                finish();
                break;
            case R.id.change_address_manage_home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.change_addres_choise_are:
                startActivityForResult(new Intent(this, ChoiseAreActivity.class), 0);
                break;
            case R.id.change_addres_choise_are_change:
                // Validation stops at the first failure with a toast. Receiver and detail are
                // trimmed and must be non-empty, the phone must pass IsPhone.judge, and an area
                // still showing the placeholder text counts as not chosen.
                String receiver = receiverEdt.getText().toString().trim();
                if (receiver.equals("")) {
                    Toast.makeText(this, "收货人不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = phoneEdt.getText().toString().trim();
                boolean isPhone = IsPhone.judge(phone);
                if (!isPhone) {
                    Toast.makeText(this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                String are = areTv.getText().toString();
                if (are.equals("请选择")) {
                    Toast.makeText(this, "请选择地区！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String detail = detailEdt.getText().toString().trim();
                if (detail.equals("")) {
                    Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checkbox becomes "1" when checked and "0" otherwise, sent as the default
                // field.
                int d = 0;
                if (checkBox.isChecked()) {
                    d = 1;
                }
                httpForAddAre(receiver, phone, are, detail, d + "");
                break;
        }
    }

    /**
     * Puts every field into one map so the same pairs feed both the body and Sign.getSign. The
     * signature is added last and is not part of the map it signs. The millisecond time, saved
     * token and user id go in with the form values. With no saved token, no request is sent.
     */
    private void httpForAddAre(String receiver, String phone, String are, String detail, String d) {
        LoadingDialog.showDialog(this, myHandler);
        Token token = GsonUtils.getToken(this);
        if (token != null) {
            RequestParams params1 = new RequestParams("https://shop.example/index.php?app=apimember&act=editaddress");
            Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            map.put("token", token.getToken());
            map.put("user_id", token.getUser_id());
            map.put("consignee", receiver);
            map.put("region_id", region_id);
            map.put("region_name", are);
            map.put("address", detail);
            map.put("phone_mob", phone);
            map.put("addr_id", addressBean.getAddr_id());
            map.put("default", d);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params1.addBodyParameter(entry.getKey(), entry.getValue());
            }

            params1.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(params1, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "change " + " " + result);
                    // Status 0 maps to 200 and any other status to 400; MyHandler dispatches only
                    // on what, so the obj string does not change the outcome.
                    ChangeResult res = GsonUtils.getResult(ChangeResult.class, result);
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=addaddress";
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Transport errors reach MyHandler as a bare 400 with no obj.
                    myHandler.sendEmptyMessage(400);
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
     * Accepts the picker result only for request code 0 and the custom result code 279, taking
     * both the area name and region id from the extras; any other result code keeps the previous
     * values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 279) {
            String are = data.getStringExtra("are");
            areTv.setText(are);
            region_id = data.getStringExtra("region_id");
        }
    }

    /**
     * Inner handler that shows toasts and calls finish through the enclosing activity.
     */
    public class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private ChangeAddressActivity activity;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
            activity = (ChangeAddressActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(ChangeAddressActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                    finish();
                    LoadingDialog.cancel();
                    break;

                case 400:
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.cancel();
                    break;
            }
        }
    }
}
