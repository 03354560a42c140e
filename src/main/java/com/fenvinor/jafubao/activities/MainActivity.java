/*
 * Hosts five tab fragments in one container and switches among them from a radio group, keeping
 * every fragment created so far and only hiding or showing them. A tab change goes through
 * onCheckedChanged into choseFragment, which hides every known fragment and then shows the chosen
 * one, adding it first if it does not exist yet. The fifth tab requires a stored token; without
 * one, the login screen opens with request code 100. onActivityResult and onEvent drive the radio
 * buttons or choseFragment directly, and Myhandler follows up a query about the payment password.
 * Back must be pressed twice within two seconds to finish.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.IsSetResult;
import com.fenvinor.jafubao.fragments.ClassifyFragment;
import com.fenvinor.jafubao.fragments.HomeFragment;
import com.fenvinor.jafubao.fragments.MyFragment;
import com.fenvinor.jafubao.fragments.NearFragment;
import com.fenvinor.jafubao.fragments.ShoppingCartFragment;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.MyToast;
import com.fenvinor.jafubao.utils.PermissionUtils;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.main_radiogroup)
    private RadioGroup radioGroup;

    @ViewInject(R.id.main_replace)
    private FrameLayout replace;

    private HomeFragment homeFragment;//首页
    private ClassifyFragment classifyfragment;//分类
    private NearFragment nearFragment;//附近
    private ShoppingCartFragment cartFragment;//购物车
    private MyFragment myFragment;//我的

    private ArrayList<Fragment> fragments;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private PermissionUtils permissionUtils;

    private Myhandler myhandler;

    /**
     * Index of the last tab actually shown through onCheckedChanged, used to restore the selection
     * after a successful login. It starts at 1, so if the login gate fires before any other tab
     * has been tapped, a successful login rechecks tab 1 rather than the first tab.
     */
    private int lastPosition = 1;
    /**
     * Time of the previous back press in milliseconds; 0 means there is no pending press.
     */
    private long lastPressMillion;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler=new Myhandler(this);
        manager = getSupportFragmentManager();
        /*重建时复用FragmentManager已恢复的fragment，不再添加新的*/
        homeFragment = (HomeFragment) manager.findFragmentByTag("homeFragment");
        classifyfragment = (ClassifyFragment) manager.findFragmentByTag("classifyfragment");
        nearFragment = (NearFragment) manager.findFragmentByTag("nearFragment");
        cartFragment = (ShoppingCartFragment) manager.findFragmentByTag("cartFragment");
        myFragment = (MyFragment) manager.findFragmentByTag("myFragment");
        // Shows the first tab directly, because initViews checks the first radio button before
        // attaching the listener, which does not trigger onCheckedChanged.
        choseFragment(0);
    }

    @Override
    protected void initViews() {
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);

        /*检测权限*/
        permissionUtils = new PermissionUtils(this);
        permissionUtils.checkPermission();

    }

    @Override
    protected int setRootViewId() {
        return R.id.main_activity_root;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Only the checked button acts. For the fifth tab (index 4) with an empty stored token,
        // the login screen opens and neither the fragment nor lastPosition changes, so the fifth
        // button stays checked until a result rechecks another one. Any other tab, or the fifth
        // with a token, is shown and recorded in lastPosition.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.isChecked()) {
                if (i == 4&& SharePrefenceUtils.getString("token").equals("")) {
                    startActivityForResult(new Intent(this, LoginWithRegisterActivity.class), 100);
                } else {
                    choseFragment(i);
                    lastPosition = i;
                }
            }
        }
    }

    /*检测权限回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void choseFragment(int position) {
        Log.i("M-TAG", position + "");
        // Each call uses a fresh transaction: all existing fragments are hidden, the chosen one is
        // created and added under its tag on first use, then shown. A position outside 0–4 only
        // hides everything. commitAllowingStateLoss lets the switch commit even after the activity
        // state has been saved, where a plain commit would throw.
        transaction = manager.beginTransaction();
        Log.i("M-TAG", (transaction == null) + "");
        hideAllFragment(transaction);
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_replace, homeFragment, "homeFragment");
                }
                transaction.show(homeFragment);
                break;
            case 1:
                if (classifyfragment == null) {
                    classifyfragment = new ClassifyFragment();
                    transaction.add(R.id.main_replace, classifyfragment, "classifyfragment");
                }
                transaction.show(classifyfragment);
                break;
            case 2:
                if (nearFragment == null) {
                    nearFragment = new NearFragment();
                    transaction.add(R.id.main_replace, nearFragment, "nearFragment");
                }
                transaction.show(nearFragment);
                break;
            case 3:
                if (cartFragment == null) {
                    cartFragment = new ShoppingCartFragment();
                    transaction.add(R.id.main_replace, cartFragment, "cartFragment");
                }
                transaction.show(cartFragment);
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.main_replace, myFragment, "myFragment");
                }
                transaction.show(myFragment);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null fields are fragments not created yet, so only the ones already added are hidden.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (classifyfragment != null) {
            ft.hide(classifyfragment);
        }
        if (nearFragment != null) {
            ft.hide(nearFragment);
        }
        if (cartFragment != null) {
            ft.hide(cartFragment);
        }
        if (myFragment != null) {
            ft.hide(myFragment);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the login screen rechecks the tab that was showing before the gate;
        // setChecked fires onCheckedChanged, which shows that fragment again. Example: on tab 2,
        // tap tab 4 without a token and log in with OK, and tab 2 is rechecked and shown.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            RadioButton cbLast = (RadioButton) radioGroup.getChildAt(lastPosition);
            cbLast.setChecked(true);
        }
        /*登录页返回275：进入"我的"并检查支付密码*/
        if(requestCode==100&&resultCode==275){
            // lastPosition is not changed here; the fifth button is still checked from the tap
            // that opened the login screen.
            choseFragment(4);
            new HttpUtils(this).httpForIsSet(myhandler);
        }
        /*返回277：回到首页*/
        if(resultCode==277){
            choseFragment(0);
            RadioButton cbLast=(RadioButton)radioGroup.getChildAt(0);
            cbLast.setChecked(true);
        }

    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t and shows the hint. A second press at t+1500
        // gives 1500 < 2000 and finishes, while one at t+2500 only restarts the window. Since the
        // field starts at 0, the first press never finishes.
        if (System.currentTimeMillis() - lastPressMillion < 2000) {
            lastPressMillion = 0;
            finish();
        } else {
            lastPressMillion = System.currentTimeMillis();
            MyToast.setText("再按一次退出程序");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getKey()) {
            case 278:
                // Key 278 carries a tab index as an Integer. Checking that button goes through
                // onCheckedChanged, so the login gate for index 4 still applies.
                int p = (Integer) eventMessage.getObject();
                checkCb(p);
                break;
        }
    }

    private void checkCb(int p) {
        // An index outside the group checks nothing.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (i == p) {
                RadioButton cb = (RadioButton) radioGroup.getChildAt(i);
                cb.setChecked(true);
            }
        }
    }

    private static class Myhandler extends Handler {
        private MainActivity a;

        public Myhandler(Activity activity) {
            // The handler keeps the activity returned by WeakRefenceUtils in a field and uses it
            // for every message.
            a = (MainActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj names the request path that answered, and only the payment-password
                // query is handled; an is_pay of 0 sends the user to set a password. Code 400 only
                // closes the loading dialog.
                case 200:
                    LoadingDialog.cancel();
                    if(msg.obj.equals("index.php?app=apimember&act=ispay")){
                        IsSetResult isSetResult=(IsSetResult)msg.getData().getSerializable("result");
                        if(isSetResult.getData().getIs_pay()==0){
                            a.startActivity(new Intent(a,SetPasswordActivity.class));
                        }
                    }

                    break;
                case 400:
                    LoadingDialog.cancel();
                    break;
            }
        }
    }
}
