/*
 * Converts a number of gold or silver stocks, chosen by the intent flag (0 or 1), after checking
 * the count and asking for the pay password. The available count is fetched as the views are set
 * up, and the handler stores it in total. The confirm button checks the entered number against
 * total and opens the password dialog. The dialog's password event then sends the buy request,
 * putting the count in the position that matches the flag. A successful buy reloads the user info
 * and closes the screen.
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
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ConversionNumResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 转股
 */

public class GoldConversionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.gold_conversion_back)
    private ImageView backIv;

    @ViewInject(R.id.gold_conversion_total)
    private TextView totalTv;

    @ViewInject(R.id.gold_conversion_num)
    private EditText numEdt;

    @ViewInject(R.id.gold_conversion_instruction)
    private TextView instructionTv;

    @ViewInject(R.id.gold_conversion_confirm)
    private Button confirmBtn;

    /**
     * Convertible count for the current flag, parsed from the server reply. It stays 0 until the
     * reply arrives, and while it is 0 the confirm button refuses to go on.
     */
    private int total;
    /**
     * 0 means gold and 1 means silver; -1 means the intent carried no flag.
     */
    private int flag = -1;

    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private ConversionNumResult numResult;
    /**
     * The count accepted by the confirm checks, which is read later by the password event.
     */
    private int num;

    @Override
    protected void init(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", -1);
        if (flag == -1) {
            // finish() does not return from init, so the rest of init still runs.
            finish();
        }
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        instructionTv.setOnClickListener(this);
        LoadingDialog.showDialog(this, myhandler);
        // Requests the available counts; the reply fills total through refreshData.
        httpUtils.httpForConversionNums(myhandler);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gold_conversion;
    }

    @Override
    protected int setRootViewId() {
        return R.id.gold_conversion_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gold_conversion_back:
                finish();
                break;
            case R.id.gold_conversion_instruction:
                Intent intent = new Intent(this, ProblemActivity.class);
                intent.putExtra("title", "转股说明");
                startActivity(intent);
                break;
            case R.id.gold_conversion_confirm:
                // Checks run in this order: nothing to convert, empty text, text that cannot be
                // parsed, more than available, then zero. Each failed check shows a toast and
                // stops before the password dialog opens.
                if (total == 0) {
                    Toast.makeText(this, "可转股数为0!", Toast.LENGTH_SHORT).show();
                    break;
                }
                String numStr = numEdt.getText().toString().trim();
                if (numStr.equals("")) {
                    Toast.makeText(this, "请输入可转股数!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Integer.valueOf throws NumberFormatException on text that is not a whole number
                // or is too large for an int; such a count is refused.
                try {
                    num = Integer.valueOf(numStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "输入金额不能大于可转股数!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (num > total) {
                    Toast.makeText(this, "输入金额不能大于可转股数!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (num == 0) {
                    Toast.makeText(this, "转股数为0!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The accepted count stays in num until the password event uses it.
                InputPayPasswordDialog inputPayPasswordDialog = new InputPayPasswordDialog(this);
                inputPayPasswordDialog.showDialog();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getC() == InputPayPasswordDialog.class) {
            // The event object is cast to the pay password String.
            String password = (String) eventMessage.getObject();
            // For flag 0 the count is the third argument and the second is empty; flag 1 swaps
            // them. For example, num 10 with flag 0 sends ("", "10", password).
            if (flag == 0) {
                httpUtils.httpForBuyStock(myhandler, "", num + "", password);
            } else if (flag == 1) {
                httpUtils.httpForBuyStock(myhandler, num + "", "", password);
            }
        }
    }

    private static class Myhandler extends Handler {
        private GoldConversionActivity activityRef;

        public Myhandler(Activity activity) {
            activityRef = (GoldConversionActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200://请求成功
                    LoadingDialog.cancel();
                    // The two path checks run independently. The counts reply fills total, and the
                    // buy reply confirms the purchase and closes the screen.
                    if (msg.obj.equals("index.php?app=apistock&act=index")) {
                        activityRef.numResult = (ConversionNumResult) msg.getData().getSerializable("result");
                        activityRef.refreshData();
                    }
                    if (msg.obj.equals("index.php?app=apistock&act=buy_stock")) {
                        Toast.makeText(activityRef, "购买成功!", Toast.LENGTH_SHORT).show();
                        // The user data is fetched again so that other screens can show the new
                        // balances.
                        activityRef.httpUtils.httpForUserInfo();
                        activityRef.finish();
                    }
                    break;
                case 400://请求失败
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Integer.valueOf parses the count string for the current flag. For example, a gold_stocks of
     * "25" sets total to 25 and shows 可转股数:25. Any other flag leaves total unchanged.
     */
    private void refreshData() {
        if (flag == 0) {
            total = Integer.valueOf(numResult.getData().getGold_stocks());
            totalTv.setText("可转股数:" + total);
        } else if (flag == 1) {
            total = Integer.valueOf(numResult.getData().getSilver_stocks());
            totalTv.setText("可转股数:" + total);
        }

    }
}
