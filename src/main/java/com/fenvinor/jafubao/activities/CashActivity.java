/*
 * Runs the withdrawal screen. On start it loads the withdraw data, which holds the fee rate and
 * the bank card list, then preselects the first card and shows its name with the last four digits
 * of its number. The user may pick another card from BankListDialog and must type an amount, and
 * confirming opens InputPayPasswordDialog. Both dialogs answer through events identified by their
 * class. The password event sends the withdraw request with the chosen card id, the amount read at
 * confirm time and the password. A withdraw success refreshes user info and closes the screen.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.BankListDialog;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/*
* 提现
* **/

public class CashActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.cash_back)
    private ImageView backIv;
    @ViewInject(R.id.cash_home)
    private ImageView homeIv;
    @ViewInject(R.id.cash_bank_card_name)
    private TextView bankTv;

    @ViewInject(R.id.cash_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.cash_amount)
    private EditText amountEdt;
    @ViewInject(R.id.cash_points)
    private TextView pointsTv;
    @ViewInject(R.id.cash_rate)
    private TextView rate;

    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private BankListDialog bankListDialog;
    private InputPayPasswordDialog payPasswordDialog;//支付密码框

    private CardInfoResult cardInfoResult;
    /**
     * The currently selected card. It is set to the first card on load or by the list dialog, and
     * stays null until then, which blocks the withdraw request.
     */
    private CardInfoResult.DataBean.BankListsBean bean;
    private List<CardInfoResult.DataBean.BankListsBean> listsBeen;

    private String password;//支付密码
    /**
     * The amount is read at confirm time, and the later password event reuses it, so it must be
     * set before the password dialog opens.
     */
    private String amount;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForBankCardList(myhandler);//获得提现前的数据，包括费率，银行卡列表
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        bankTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The balance is read once from the application's cached user result and is not refreshed
        // while this screen is open.
        pointsTv.setText("当前积分余额" + BaseApplication.getInstance().getUserResult().getData().getMoney());
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected int setRootViewId() {
        return R.id.cash_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_back:
                finish();
                break;
            case R.id.cash_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.cash_bank_card_name:
                // The picker opens only after the card list has arrived.
                if (listsBeen != null) {
                    bankListDialog = new BankListDialog(this, listsBeen);
                    bankListDialog.showDialog();
                }
                break;
            case R.id.cash_confirm:
                amount = amountEdt.getText().toString().trim();
                // Only empty input is rejected here, and any other trimmed text passes to the
                // password step.
                if (amount.equals("")) {
                    Toast.makeText(this, "提现金额不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    payPasswordDialog = new InputPayPasswordDialog(this);
                    payPasswordDialog.showDialog();
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // The list dialog's event object is the picked row index into listsBeen.
        if (eventMessage.getC() == BankListDialog.class) {//获取银行卡列表中选中的银行卡
            bean = listsBeen.get((Integer) eventMessage.getObject());
            String num = bean.getBank_num();
            // Keeps the last four characters, so a number ending 6789 is shown as the bank name
            // followed by (6789).
            num = num.substring(num.length() - 4, num.length());
            bankTv.setText(bean.getBank_name() + "(" + num + ")");
        }
        if (eventMessage.getC() == InputPayPasswordDialog.class) {//获得支付密码
            // Without a selected card, for example after an empty list, the password is dropped
            // and no request goes out.
            if (bean == null) {
                return;
            }
            password = (String) eventMessage.getObject();
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForGetCash(myhandler, bean.getBank_id(), amount, password);
        }
    }

    private void refreshData() {
        listsBeen = cardInfoResult.getData().getBank_lists();
        // An empty or missing list leaves bean null and the bank label unchanged.
        if (listsBeen != null && !listsBeen.isEmpty()) {
            bean = listsBeen.get(0);
            String num = bean.getBank_num();
            bankTv.setText(bean.getBank_name() + "(" + num.substring(num.length() - 4, num.length()) + ")");
        }
        // The rate is shown as sent with a percent sign appended, so a rate of 0.6 reads 0.6%.
        rate.setText("手续费率" + cardInfoResult.getData().getWithdraw_rate() + "%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the card list for any result with request code 0.
        if (requestCode == 0) {//更新银行卡列表信息
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForBankCardList(myhandler);
        }
    }

    private static class Myhandler extends Handler {
        private CashActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (CashActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apiepay&act=withdraw_data")) {//获得提现前的数据，包括费率，银行卡列表
                        activity.cardInfoResult = (CardInfoResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    // This is a separate if rather than an else-if, but the two paths differ, so
                    // at most one branch runs per message.
                    if (msg.obj.equals("index.php?app=apiepay&act=withdraw")) {//提现成功
                        Toast.makeText(activity, "提现成功!", Toast.LENGTH_SHORT).show();
                        // User info is reloaded before finishing, since the withdrawal changes the
                        // balance.
                        activity.httpUtils.httpForUserInfo();//更新个人信息
                        activity.finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
