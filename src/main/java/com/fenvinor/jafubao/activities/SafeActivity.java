/*
 * A menu screen with a back button and two entries, which open the login password change screen
 * and the pay password screen. Nothing is loaded: init is empty, initViews wires the three views
 * to onClick, and onClick dispatches on the view id.
 */
package com.fenvinor.jafubao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 安全相关: the login password and the pay password.
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.safe_back)
    private ImageView backIv;

    @ViewInject(R.id.safe_login_password)
    private TextView loginPasswordTv;//修改登录密码

    @ViewInject(R.id.safe_pay_password)
    private TextView payPasswordTv;//支付密码

    /**
     * Left empty, as the screen needs no data.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        loginPasswordTv.setOnClickListener(this);
        payPasswordTv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    protected int setRootViewId() {
        return R.id.safe_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_back:
                finish();
                break;
            case R.id.safe_login_password:
                // Each entry opens its screen on top, and this screen stays in the back stack
                // beneath it.
                startActivity(new Intent(this, ChangeLoginPasswordActivity.class));
                break;
            case R.id.safe_pay_password:
                startActivity(new Intent(this, PayPasswordActivity.class));
                break;
            default:
                break;
        }
    }
}
