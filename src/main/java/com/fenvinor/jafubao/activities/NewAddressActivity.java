/*
 * Collects a new delivery address, made of receiver, mobile number, an area picked in
 * ChoiseAreActivity and the street detail, checks it, and posts it as a signed request built from
 * the stored login token. Picking an area returns both a display name and a region_id, and
 * onActivityResult keeps both for the later post. The xUtils callback turns the server reply into
 * a 200 or 400 message for MyHandler. On 200 the handler sets result code 100 and closes the
 * screen; on 400 it only closes the loading dialog.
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
import com.fenvinor.jafubao.entities.SimpleResult;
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

public class NewAddressActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.new_address_receiver)
    private EditText receiverEdt;
    @ViewInject(R.id.new_address_phone)
    private EditText phoneEdt;
    @ViewInject(R.id.new_addres_choise_are_tv)
    private TextView areTv;
    @ViewInject(R.id.new_addres_choise_are)
    private PercentRelativeLayout choiseAre;
    @ViewInject(R.id.new_addres_choise_are_detail)
    private EditText detailEdt;

    @ViewInject(R.id.new_addres_choise_are_checkbox)
    private CheckBox checkBox;
    @ViewInject(R.id.new_addres_choise_are_save)
    private Button save;

    @ViewInject(R.id.new_address_manage_home)
    private ImageView home;
    @ViewInject(R.id.new_address_manage_back)
    private ImageView back;

    /**
     * Set only by onActivityResult from the area picker, so it stays null until an area is chosen.
     */
    private String region_id;
    private MyHandler myHandler;

    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initViews() {
        choiseAre.setOnClickListener(this);
        save.setOnClickListener(this);
        home.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    protected int setRootViewId() {
        return R.id.new_addres_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_address_manage_home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.new_address_manage_back:
                finish();
                break;
            case R.id.new_addres_choise_are:
                // Request code 0 is the value onActivityResult checks for when the picker returns.
                startActivityForResult(new Intent(this, ChoiseAreActivity.class), 0);
                break;
            case R.id.new_addres_choise_are_save:
                // The checks run in screen order and stop at the first failure with a toast, so
                // each tap reports only one problem.
                String receiver = receiverEdt.getText().toString().trim();
                if (receiver.equals("")) {
                    Toast.makeText(this, "收货人不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String phone = phoneEdt.getText().toString().trim();
                // IsPhone.judge decides whether the trimmed text counts as a mobile number.
                if (!IsPhone.judge(phone)) {
                    Toast.makeText(this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String are = areTv.getText().toString();
                // If the area label still shows its prompt text, no area has been picked yet; only
                // onActivityResult changes this label.
                if (are.equals("请选择")) {
                    Toast.makeText(this, "请选择地区！", Toast.LENGTH_SHORT).show();
                    break;
                }
                String detail = detailEdt.getText().toString().trim();
                if (detail.equals("")) {
                    Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The default-address flag is sent as the string "1" when the box is checked and
                // "0" otherwise.
                int d = checkBox.isChecked() ? 1 : 0;

                httpForAddAre(receiver, phone, are, detail, d + "");

                break;
        }
    }

    private void httpForAddAre(String receiver, String phone, String are, String detail, String d) {
        LoadingDialog.showDialog(this, myHandler);
        // Without a stored token no request is sent.
        Token token = GsonUtils.getToken(this);
        if (token != null) {
            RequestParams requestParams = new RequestParams("https://api.example/index.php?app=apimember&act=addaddress");
            Map<String, String> map = new HashMap<>();
            long l = System.currentTimeMillis();
            map.put("time", l + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("consignee", receiver);
            map.put("region_id", region_id);
            map.put("region_name", are);
            map.put("address", detail);
            map.put("phone_mob", phone);
            map.put("default", d);

            // Every field goes into the body as it is. The same map then feeds Sign.getSign, so
            // the signature covers exactly these fields and is added after them, outside the
            // signed set.
            for (Map.Entry<String, String> entry : map.entrySet()
                    ) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
            requestParams.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("M-TAG", "new  " + s);
                    SimpleResult simpleResult = GsonUtils.getSimpleResule(s);
                    Log.i("M-TAG", "" + (simpleResult == null));
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=addaddress";
                    // A status of 0 is the only success; any other status is sent as 400. obj
                    // carries the request path, though MyHandler does not read it.
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Transport failures send 400 with no obj, so the handler can only report
                    // whether the network is down.
                    myHandler.sendEmptyMessage(400);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Only result code 279 from the picker is accepted; its intent carries the area name
            // under "are" and its id under "region_id".
            if (resultCode == 279) {
                areTv.setText(data.getStringExtra("are"));
                region_id=data.getStringExtra("region_id");
            }
        }
    }

    /**
     * Non-static inner class: handleMessage reaches the screen through NewAddressActivity.this,
     * not through the weak reference or the field copied from it.
     */
    public class MyHandler extends Handler {

        private WeakReference<Activity> reference;
        private NewAddressActivity newAddressActivity;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
            newAddressActivity = (NewAddressActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(NewAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Result code 100 is returned to the launching screen before this screen
                    // closes.
                    NewAddressActivity.this.setResult(100);
                    NewAddressActivity.this.finish();
                    LoadingDialog.cancel();
                    break;
                case 400:
                    // A toast appears only when the network is unavailable; a rejection from the
                    // server just closes the dialog.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.cancel();
                    break;
            }
        }
    }
}
