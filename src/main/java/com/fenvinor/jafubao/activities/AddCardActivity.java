/*
 * Lets the user bind a bank card: on start it fetches the bank list, the bank picker screen
 * returns a chosen index, and the bind button checks the four inputs before posting the bind
 * request. Both network replies arrive on one handler as messages with what 200 or 400, and a 200
 * reply is told apart by the endpoint path in msg.obj. The stored bank list is shared state: the
 * picker opens only once it is set, and the chosen position indexes into it both for the shown
 * name and for the bank code sent on bind.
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
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.BankListResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.xutils.view.annotation.ViewInject;

public class AddCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.add_card_back)
    private ImageView back;              //返回按钮
    @ViewInject(R.id.add_card_bank_region)
    private PercentRelativeLayout bankRegion;       //选择发卡银行所在范围在屏幕中的位置
    @ViewInject(R.id.add_card_bank_tv)
    private TextView bankTV;                //显示发卡银行
    @ViewInject(R.id.add_card_name_edt)
    private EditText nameEdt;           //用户输入的 发卡人
    @ViewInject(R.id.add_card_number_edt)
    private EditText numberEdt;         //用户输入的 银行卡号
    @ViewInject(R.id.add_card_bank_edt)
    private EditText bankEdt;       //  用户输入的 开户行
    @ViewInject(R.id.add_card_bind_btn)
    private Button bindBtn;             //绑定按钮
    @ViewInject(R.id.add_card_home)
    private ImageView homeIv;   //返回首页按钮
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private BankListResult bankListResult;
    /**
     * Index into the bank list returned by the picker; -1 means no bank has been picked yet.
     */
    private int position = -1;           //记录用户选择的发卡银行的下标

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler is built first because the dialog and the request both take it; the request
        // reports back through it, and the loading dialog stays up until the handler cancels it on
        // a 200 or 400 message.
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
        LoadingDialog.showDialog(this, myhandler); //显示加载样式
        httpUtils.httpForBankList(myhandler);       //获取发卡银行
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        bankRegion.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected int setRootViewId() {
        return R.id.add_card_root;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_card_back:  //界面返回
                finish();
                break;
            case R.id.add_card_home: //返回主界面
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.add_card_bank_region:  //选择发卡银行
                // Tapping the bank row does nothing until the bank list reply has been stored, so
                // the picker always receives a loaded list as its "result" extra.
                if (bankListResult != null) {
                    intent = new Intent(this, BankClassifyActivity.class);
                    intent.putExtra("result", bankListResult);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.add_card_bind_btn:     //绑定银行
                judgeLegal();
                break;
        }
    }


    /**
     * 发送绑定银行的请求  前判断是否合法
     */
    private void judgeLegal() {                         //<判断信息合法性>
        // Checks run in screen order and stop at the first empty field, so one tap shows at most
        // one toast; trim() makes whitespace-only input count as empty.
        String bank = bankTV.getText().toString().trim();
        if (bank.equals("")) {
            Toast.makeText(this, "请选择发卡银行!", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = nameEdt.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(this, "发卡人不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        String number = numberEdt.getText().toString().trim();
        if (number.equals("")) {
            Toast.makeText(this, "银行卡号不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        String openBank = bankEdt.getText().toString().trim();
        if (openBank.equals("")) {
            Toast.makeText(this, "开户行不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bank code is the value of the entry at position, the same index whose name
        // onActivityResult put into bankTV; a pick of position 2 sends the third entry's value.
        String bankNo = bankListResult.getData().getBank_list().get(position).getValue();
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForBindBank(myhandler, bankNo, openBank, name, number); //发送网络请求
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
           接收银行列表界面返回的选择结果
        * */
        if (resultCode == 100) {
            // Only result code 100 from the picker is handled; a missing or negative position
            // leaves bankTV as it was.
            position = data.getIntExtra("position", -1);
            if (position >= 0)
                bankTV.setText(bankListResult.getData().getBank_list().get(position).getName());
        }
    }

    private static class Myhandler extends Handler {

        private AddCardActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (AddCardActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both request kinds report 200 here; the path in msg.obj decides whether to store
                // the bank list or to finish after binding.
                case 200:  //请求成功,返回了数据
                    LoadingDialog.cancel();                     //取消加载界面
                    if (msg.obj.equals("index.php?app=apiepay&act=bank_list"))
                        activity.bankListResult = (BankListResult) msg.getData().getSerializable("result");  //获取银行列表结果
                    if (msg.obj.equals("index.php?app=apiepay&act=bank_add")) {  //发送绑定请求成功
                        Toast.makeText(activity, "绑定成功!", Toast.LENGTH_SHORT).show();
                        // Result code 100 tells the launching screen that a card was bound.
                        activity.setResult(100);
                        activity.finish();
                    }
                    break;
                case 400:  //网络请求失败
                    LoadingDialog.cancel();
                    // On failure the network state is checked again: no network gives a fixed
                    // toast, otherwise a non-null msg.obj is shown as the error text followed by a
                    // full-width exclamation mark.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))       //再次判断网络是否可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    else if (msg.obj != null)
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
