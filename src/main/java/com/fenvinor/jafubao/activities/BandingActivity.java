/*
 * Shows the user's bound oil cards of type "1" and type "2", taken from an OilInfoResult passed in
 * the intent. It lets the user open BandingOilCartActivity for either card, and it pays the
 * renewal of a card whose state is "0". initViews keeps each card's entry and rid. A pay button
 * sets oilFlag and opens the password dialog. The password comes back later as an EventBus event:
 * onEvent reads oilFlag to choose the rid and sends httpForPayOilNext. Myhandler then takes the
 * reply on the main thread and closes the screen when the renewal succeeds.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class BandingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.banding_oil_back)
    private ImageView backIv;
    @ViewInject(R.id.banding_oil_home)
    private ImageView homeIv;
    @ViewInject(R.id.banding_oil_shihua)
    private PercentRelativeLayout shihuaPr;
    @ViewInject(R.id.banding_oil_shiyou)
    private PercentRelativeLayout shiyouPr;
    private Intent intent;
    private HttpUtils httpUtils;
    /**
     * The entries of type "1" and type "2" are sent as the "oil" extra. Either one stays null when
     * the result has no entry of that type, and BandingOilCartActivity then treats the screen as a
     * new binding instead of an edit.
     */
    private OilInfoResult.DataBean.RefuelingInfosBean oil0;
    private OilInfoResult.DataBean.RefuelingInfosBean oil1;
    @ViewInject(R.id.banding_oil_label0)
    private TextView shihuaTv;
    @ViewInject(R.id.banding_oil_label1)
    private TextView shiyouTv;
    @ViewInject(R.id.banding_oil_pay0)
    private TextView pay0;
    @ViewInject(R.id.banding_oil_pay1)
    private TextView pay1;
    private OilInfoResult oilInfoResult;
    /**
     * These rids are the card ids that onEvent sends with the payment; oilFlag picks between them.
     */
    private String rid0;
    private String rid1;
    private String password;
    private InputPayPasswordDialog dialog;
    private int[] type;
    private int num = 0;
    private Myhandler myhandler;
    /**
     * Turns HTTP results into UI actions. The message code 400 means failure; 200 means success,
     * and msg.obj then holds the request path that finished.
     */
    private static class Myhandler extends Handler {
        private BandingActivity bandingActivity;

        public Myhandler(Activity activity) {
            bandingActivity = (BandingActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    LoadingDialog.cancel();
                    // A failure with no network always shows the network message. Otherwise the
                    // server text in msg.obj is shown, and nothing is shown when it is null.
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
                    // Only a successful renewal closes this screen. Any other successful path just
                    // dismisses the loading dialog.
                    if (msg.obj.equals("index.php?app=apisinopec&act=renew")){
                        Toast.makeText(bandingActivity, "续费成功!", Toast.LENGTH_SHORT).show();
                        bandingActivity.finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // This may be null when the extra is absent. initViews then fills nothing, and the labels
        // and pay buttons keep their layout state.
        oilInfoResult = (OilInfoResult) getIntent().getSerializableExtra("oilInfoResult");
        type = new int[2];
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        shihuaPr.setOnClickListener(this);
        shiyouPr.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        pay0.setOnClickListener(this);
        pay1.setOnClickListener(this);
        if (oilInfoResult!=null){
            // Each entry of type "1" fills the first row and each of type "2" fills the second. A
            // later entry of the same type overwrites the rid and the entry, and other types are
            // ignored. A pay button is only made visible, never hidden, so it appears only for
            // state "0".
            for (OilInfoResult.DataBean.RefuelingInfosBean bean:oilInfoResult.getData().getRefueling_infos()){
                if (bean.getType().equals("1")){
                    shihuaTv.setText("中国石化"+bean.getRefueling());
                    rid0=bean.getRid();
                    if (bean.getSate().equals("0")){
                        pay0.setVisibility(View.VISIBLE);
                    }
                    oil0=bean;
                }
                if (bean.getType().equals("2")){
                    shiyouTv.setText("中国石油"+bean.getRefueling());
                    rid1=bean.getRid();
                    if (bean.getSate().equals("0")){
                        pay1.setVisibility(View.VISIBLE);
                    }
                    oil1=bean;
                }
            }
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_banding;
    }

    @Override
    protected int setRootViewId() {
        return R.id.binding_oil_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banding_oil_back:
                finish();
                break;
            case R.id.banding_oil_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.banding_oil_shihua:
                intent = new Intent(this, BandingOilCartActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("oil", oil0);
                startActivity(intent);
                break;
            case R.id.banding_oil_shiyou:
                intent = new Intent(this, BandingOilCartActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("oil", oil1);
                startActivity(intent);
                break;
            case R.id.banding_oil_pay0:
                // oilFlag has to be set before the dialog opens, because the password comes back
                // later through onEvent. onEvent reads this flag to pick rid0 or rid1.
                oilFlag = 0;
                // getClass() here is BandingActivity.class, which is the class that onEvent
                // compares getC() against.
                dialog = new InputPayPasswordDialog(this, getClass());
                dialog.showDialog();
                break;
            case R.id.banding_oil_pay1:
                oilFlag = 1;
                dialog = new InputPayPasswordDialog(this, getClass());
                dialog.showDialog();
                break;
            default:
                break;
        }
    }

    private void refreshData() {
    }
    /**
     * 0 selects rid0; any other value selects rid1.
     */
    private int oilFlag;
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage eventMessage) {
        // The event bus can deliver passwords meant for other screens, so only events tagged with
        // this class start a payment.
        if (eventMessage.getC() == BandingActivity.class) {
            password = (String) eventMessage.getObject();
            // Either the 400 branch or the 200 branch of Myhandler closes this loading dialog.
            LoadingDialog.showDialog(this, myhandler);
           if (oilFlag==0){
                httpUtils.httpForPayOilNext(myhandler, rid0, password);
           }else{
               httpUtils.httpForPayOilNext(myhandler,rid1,password);
           }
        }
    }
}
