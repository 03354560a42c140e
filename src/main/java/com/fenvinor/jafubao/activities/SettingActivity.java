/*
 * Shows the signed-in user's profile summary and a menu of account screens, all drawn from the
 * UserResult.DataBean passed in the "user_info" extra. init reads that extra and creates the
 * handler and HttpUtils. initViews then wires the click listeners and fills the views through
 * upDateViews, so userInfo must already be set by then. Taps open other activities or the name and
 * ID-card dialogs, whose save replies come back through MyHandler, which also handles the logout
 * reply. Event 289 on the EventBus replaces userInfo and redraws the views.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputIdNumberDialog;
import com.fenvinor.jafubao.dialog.InputTrueNameDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.setting_back)
    private ImageView back;//返回按钮
    @ViewInject(R.id.setting_home)
    private ImageView home;//返回首页
    @ViewInject(R.id.setting_quit)
    private Button quit;//退出
    @ViewInject(R.id.setting_person)
    private PercentRelativeLayout person;//个人信息
    @ViewInject(R.id.setting_userimg)
    private ImageView userImg;//头像
    @ViewInject(R.id.setting_username)
    private TextView userName;//用户名
    @ViewInject(R.id.setting_phone)
    private TextView phone;//手机号
    @ViewInject(R.id.setting_truename_region)
    private PercentRelativeLayout trueNameRegion;//真实姓名需要确认
    @ViewInject(R.id.setting_truename)
    private TextView trueName;//真实姓名
    @ViewInject(R.id.setting_idnumber_region)
    private PercentRelativeLayout idNameberRegion;//身份证需要确认
    @ViewInject(R.id.setting_idnumber)
    private TextView idCard;//身份证号
    @ViewInject(R.id.setting_blank_card)
    private PercentRelativeLayout cardRegion;//银行卡
    @ViewInject(R.id.setting_manage_address)
    private PercentRelativeLayout address;//地址
    @ViewInject(R.id.setting_safe)
    private PercentRelativeLayout safe;//安全相关
    @ViewInject(R.id.setting_distribution)
    private PercentRelativeLayout center;//分销中心
    @ViewInject(R.id.setting_question)
    private PercentRelativeLayout questionPr;//问题
    @ViewInject(R.id.setting_about)
    private PercentRelativeLayout aboutPr;//关于

    private Intent intent;
    private MyHandler myHandler;
    private HttpUtils httpUtils;
    /**
     * Source of every text on the screen; it is set from the intent in init and replaced whenever
     * event 289 arrives.
     */
    private UserResult.DataBean userInfo;//用户信息


    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler = new MyHandler(this);
        // Callers must put a UserResult.DataBean under "user_info", because initViews and
        // upDateViews call its getters without a null check.
        userInfo = (UserResult.DataBean) getIntent().getSerializableExtra("user_info");
        httpUtils = new HttpUtils(this);
    }

    /**
     * 更新信息
     */
    private void upDateViews() {
        // 加载用户头像
        GlideManager.loadSkip("http://img.shop.example/" + userInfo.getPortrait(), userImg);
        // Concatenating with "" lets setText take any field type; a null field is shown as the
        // text "null".
        userName.setText("" + userInfo.getUser_name());
        phone.setText("账号:" + userInfo.getPhone_mob());
        // The real name is written only when it is non-empty, so the layout's own text stays
        // otherwise; the ID-card line has no such check.
        if (!TextUtils.isEmpty(userInfo.getReal_name())) {
            trueName.setText("" + userInfo.getReal_name());
        }
        idCard.setText("" + userInfo.getCard());
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        quit.setOnClickListener(this);
        home.setOnClickListener(this);
        person.setOnClickListener(this);
        address.setOnClickListener(this);
        // 判断用户真实姓名是否已经存在
        if (TextUtils.isEmpty(userInfo.getReal_name())) {
            trueNameRegion.setOnClickListener(this);
            Log.i("M-TAG", "trueNameRegion click");
        } else {
            trueNameRegion.setOnClickListener(null);
            Log.i("M-TAG", "trueNameRegion null");
        }
        // 判断用户身份证是否已经存在
        if (TextUtils.isEmpty(userInfo.getCard())) {
            idNameberRegion.setOnClickListener(this);
            Log.i("M-TAG", "cardRegion click");
        } else {
            idNameberRegion.setOnClickListener(null);
            Log.i("M-TAG", "cardRegion null");
        }
        cardRegion.setOnClickListener(this);
        safe.setOnClickListener(this);
        center.setOnClickListener(this);
        questionPr.setOnClickListener(this);
        aboutPr.setOnClickListener(this);

        // Runs after the listeners are attached, so the views are filled from the same userInfo
        // that decided which regions are clickable.
        upDateViews();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Only key 289 is handled; its object is a UserResult whose data replaces userInfo. The
        // click listeners chosen in initViews are not re-evaluated here.
        switch (eventMessage.getKey()) {
            case 289:
                userInfo = ((UserResult) eventMessage.getObject()).getData();
                upDateViews();// 更新用户信息
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int setRootViewId() {
        return R.id.setting_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back://返回按钮
                finish();
                break;
            case R.id.setting_home://跳转首页
                // Opens the home screen without finishing this one, so it stays on the back stack.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_person://用户信息
                intent = new Intent(this, PersonActivity.class);
                intent.putExtra("user_info", userInfo);
                // Request code 1 pairs with onActivityResult, which reloads the avatar when
                // PersonActivity returns result code 2.
                startActivityForResult(intent, 1);
                break;
            case R.id.setting_manage_address://地址管理
                startActivity(new Intent(this, AddressManageActivity.class));
                break;
            case R.id.setting_truename_region://输入真实姓名
                // Each dialog gets myHandler, so the 200 or 400 reply to its save request lands in
                // MyHandler.handleMessage.
                InputTrueNameDialog trueNameDialog = new InputTrueNameDialog(this, myHandler);
                trueNameDialog.showDialog();
                break;
            case R.id.setting_idnumber_region://输入身份证号码
                InputIdNumberDialog idNumberDialog = new InputIdNumberDialog(this, myHandler);
                idNumberDialog.showDialog();
                break;
            case R.id.setting_blank_card://银行卡
                startActivity(new Intent(this, CardActivity.class));
                break;
            case R.id.setting_safe://安全相关
                startActivity(new Intent(this, SafeActivity.class));
                break;
            case R.id.setting_distribution://分销中心
                Intent intent = new Intent(this, CenterActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.setting_question://常见问题
                intent = new Intent(this, ProblemActivity.class);
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
            case R.id.setting_about://关于
                intent = new Intent(this, ProblemActivity.class);
                intent.putExtra("title", "关于家付宝");
                startActivity(intent);
                break;
            case R.id.setting_quit:
                // 显示加载dialog
                LoadingDialog.showDialog(this, myHandler);

                // 请求网络退出登录
                new HttpUtils(this).httpForQuit(myHandler);

                // Event 309 is posted as soon as the logout request is sent, without waiting for
                // the server's reply.
                EventBus.getDefault().post(new EventMessage(309));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更新用户头像
        if (requestCode == 1 && resultCode == 2) {
            GlideManager.loadSkip("http://img.shop.example/" + userInfo.getPortrait(), userImg);
        }
    }

    /**
     * Dispatches on msg.what: 200 is a success whose msg.obj holds the request path that finished,
     * and 400 is a failure. It touches the outer activity's views and httpUtils directly.
     */
    public class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private SettingActivity settingActivity;

        public MyHandler(Activity settingActivity) {
            reference = new WeakReference<Activity>(settingActivity);
            this.settingActivity = (SettingActivity) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The request path in msg.obj decides which screen update follows; a 200 reply
                    // needs a non-null obj for this equals call.
                    if (msg.obj.equals("index.php?app=apimember&act=peoplecard")) {// 身份证号
                        Toast.makeText(SettingActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();

                        // 保存用户信息
                        httpUtils.httpForUserInfo();

                        // Removes the listener so the ID region can no longer reopen the dialog,
                        // matching the rule in initViews.
                        idNameberRegion.setOnClickListener(null);
                    } else if (msg.obj.equals("index.php?app=apimember&act=profile")) {// 修改资料
                        // 保存用户信息
                        httpUtils.httpForUserInfo();
                        Toast.makeText(SettingActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        trueNameRegion.setOnClickListener(null);
                    } else if (msg.obj.equals("index.php?app=apimember&act=applogout")) {// 退出登录
                        // 清除保存的Token
                        SharePrefenceUtils.putString("token", "");

                        setResult(277);
                        finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // 网络访问失败
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
