/*
 * Shows the user's point balance and links to the bill, recharge, transfer, withdrawal and FAQ
 * screens. The balance comes from the application's cached UserResult and is redrawn when an
 * EventBus message with key 289 brings a new one. Withdrawal first asks HttpUtils for the bank
 * card list. The static Myhandler then opens either the add-card screen or the cash screen, and
 * re-enables the withdrawal row on every reply.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class PointsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.points_back)
    private ImageView backIv;
    @ViewInject(R.id.points_number)
    private TextView numberTv;
    private UserResult userResult;
    @ViewInject(R.id.points_bill)
    private TextView billTV;
    @ViewInject(R.id.points_cash)
    private PercentRelativeLayout cashPr ;
    @ViewInject(R.id.points_transfer)
    private PercentRelativeLayout transferPr ;
    private Myhandler myhandler;
    @ViewInject(R.id.points_recharge)
    private PercentRelativeLayout rechargePr ;
    @ViewInject(R.id.points_question)
    private PercentRelativeLayout questionPr;
    private HttpUtils httpUtils;
    private CardInfoResult cardInfoResult;
    @ViewInject(R.id.points_number0)
    private TextView points_number0;


    @Override
    protected void init(Bundle savedInstanceState) {
        // Read from the application before initViews, which expects both getData().getMoney and
        // getMoney_zy to be available.
        userResult= BaseApplication.getInstance().getUserResult();
        myhandler=new Myhandler(this);
        httpUtils=new HttpUtils(this);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getKey()){
            case 289:
                // Key 289 carries a fresh UserResult. Calling initViews again redraws both
                // balances, and re-setting the listeners only replaces the same ones.
                userResult= (UserResult) eventMessage.getObject();

                Log.i("M-TAG","points"+(userResult==null));
                initViews();
                break;
        }
    }

    @Override
    protected void initViews() {

        numberTv.setText(userResult.getData().getMoney());
        points_number0.setText("(自营积分:"+userResult.getData().getMoney_zy()+")");
        backIv.setOnClickListener(this);
        billTV.setOnClickListener(this);
        cashPr.setOnClickListener(this);
        transferPr.setOnClickListener(this);
        rechargePr.setOnClickListener(this);
        questionPr.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_points;
    }

    @Override
    protected int setRootViewId() {
        return R.id.points_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.points_back:
                finish();
                break;
            case R.id.points_bill:
                startActivity(new Intent(this,BillActivity.class));
                break;
            case R.id.points_recharge:
                startActivity(new Intent(this,PointsRechargeActivity.class));
                break;
            case R.id.points_cash:
                LoadingDialog.showDialog(this,myhandler);
                httpUtils.httpForBankCardList(myhandler);
                // Disabled so repeated taps cannot start overlapping requests; Myhandler
                // re-enables it on a 200, 400 or 250 reply.
                cashPr.setEnabled(false);
                break;
            case R.id.points_transfer:
                startActivity(new Intent(this,PointsTransferActivity.class));
                break;
            case R.id.points_question:
                Intent intent=new Intent(this,ProblemActivity.class);
                intent.putExtra("title","常见问题");
                startActivity(intent);
                break;
        }
    }
    private void  refreshData(){
        // An empty bank list sends the user to add a card first; otherwise the withdrawal screen
        // opens.
        List<CardInfoResult.DataBean.BankListsBean> listsBeen=cardInfoResult.getData().getBank_lists();
        if (listsBeen.size()==0){
            startActivity(new Intent(PointsActivity.this,AddCardActivity.class));
        }else {
            startActivity(new Intent(this,CashActivity.class));
        }
    }
    /**
     * Static, so it touches the activity only through pointsActivity, obtained from
     * WeakRefenceUtils when the handler is constructed.
     */
    private static class Myhandler extends Handler{
        private PointsActivity pointsActivity;
        public Myhandler(Activity activity) {
            super();
            pointsActivity= (PointsActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    // Only the withdraw_data reply is handled; its CardInfoResult is read from the
                    // message bundle under "result".
                    if (msg.obj.equals("index.php?app=apiepay&act=withdraw_data")) {
                        pointsActivity.cardInfoResult = (CardInfoResult) msg.getData().getSerializable("result");
                        pointsActivity.refreshData();
                        pointsActivity.cashPr.setEnabled(true);
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    pointsActivity.cashPr.setEnabled(true);
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }else {
                        // With the network available, a non-null object is shown as the error text
                        // with "！" appended.
                        if (msg.obj!=null){
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj+"！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 250 only re-enables the withdrawal row; it does not close the loading dialog.
                case 250:
                    pointsActivity.cashPr.setEnabled(true);
                    break;
            }
        }
    }


}
