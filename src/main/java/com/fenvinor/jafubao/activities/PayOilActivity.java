/*
 * Oil card top-up screen: on every resume it shows a loading dialog and asks HttpUtils for oil
 * info, and Myhandler routes the reply to ok() or fail() by the request path in msg.obj. The user
 * picks an amount from the grid, whose adapter reports the index through an EventMessage, and a
 * card type by tapping one of two regions; both choices feed idState(), which derives proid and
 * cardnum. Confirm opens the pay-password dialog. Its EventMessage triggers the order request with
 * type, amount, proid, cardnum, password and the card number for that type. A successful order
 * refreshes user info and closes the screen.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.PayPhoneAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.InputPayPasswordDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.OilInfoResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/*加油*/
public class PayOilActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.pay_oil_back)
    private ImageView backIv;
    @ViewInject(R.id.pay_oil_recycle)
    private RecyclerView recyclerView;
    @ViewInject(R.id.pay_oil_points)
    private TextView pointsTv;
    @ViewInject(R.id.pay_oil_cb0)
    private CheckBox cb0;
    @ViewInject(R.id.pay_oil_cb1)
    private CheckBox cb1;
    @ViewInject(R.id.pay_oil_region0)
    private PercentLinearLayout regionPl0;
    @ViewInject(R.id.pay_oil_region1)
    private PercentLinearLayout regionPl1;
    @ViewInject(R.id.pay_oil_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.pay_oil_note)
    private TextView noteTv;
    @ViewInject(R.id.pay_oil_card)
    private TextView cardTv;
    /**
     * Bound to the same view id as cardTv; onClick handles that id together with the bind button.
     */
    @ViewInject(R.id.pay_oil_card)
    private TextView getCardTv;
    @ViewInject(R.id.pay_oil_fail)
    private PercentLinearLayout failPl;
    @ViewInject(R.id.pay_oil_ok)
    private PercentLinearLayout okPL;
    @ViewInject(R.id.pay_oil_banding)
    private Button bandingBtn;
    private Intent intent;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    /**
     * Top-up amounts shown in the grid; cp indexes this array and the chosen value is sent as the
     * amount.
     */
    private int[] nums = {100, 200, 500, 1000};
    /**
     * Selected index into nums, 0 until the adapter reports a choice; idState() handles only 0
     * through 3, matching the four amounts.
     */
    private int cp = 0;
    /**
     * Stays 0 until ok() sets it to 1 plus the server's refueling_recharge, so labels computed
     * before the info reply read 0.00.
     */
    private double ratio = 0;
    private String password;
    /**
     * Card type: -1 means none chosen, and 1 and 2 are set by the two regions; confirm refuses
     * anything else.
     */
    private int type = -1;
    private OilInfoResult oilInfoResult;
    /**
     * proid and cardnum match the current choice only after idState() has run with the current cp
     * and type.
     */
    private String proid = "";
    private String cardnum = "";
    /**
     * Card numbers for type 1 and type 2, copied from the info response in ok().
     */
    private String shihuaNum;
    private String shiyouNum;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadingDialog.showDialog(PayOilActivity.this, myhandler);
        httpUtils.httpForPayOilInfo(myhandler);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Amount picked in the grid: the points label is recomputed, e.g. ratio 1.05 with cp 2
        // gives 1.05 × 500 = "525.00积分", then proid and cardnum are refreshed for the new amount.
        if (eventMessage.getC() == PayPhoneAdapter.class) {
            cp = (int) eventMessage.getObject();
            DecimalFormat myformat = new DecimalFormat("0.00");
            String str = myformat.format(ratio * nums[cp]);
            pointsTv.setText(str + "积分");
            idState();//根据选择决定充值id
        } else if (eventMessage.getC() == InputPayPasswordDialog.class) {
            // Password entered in the dialog: the order uses the card number that matches type,
            // and any type other than 1 takes shiyouNum.
            password = (String) eventMessage.getObject();
            LoadingDialog.showDialog(PayOilActivity.this, myhandler);
            String num = "";
            if (type == 1) {
                num = shihuaNum;
            } else {
                num = shiyouNum;
            }
            // type is 1 or 2 here, because confirm only opens the dialog in those cases; the
            // amount is sent as the text of nums[cp].
            httpUtils.httpForPayOil(myhandler, "" + type, "" + nums[cp], proid, cardnum, password, num);
        }
    }

    @Override
    protected void initViews() {
        // Two columns for the four amounts.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        PayPhoneAdapter adapter = new PayPhoneAdapter(nums, this);
        recyclerView.setAdapter(adapter);

        backIv.setOnClickListener(this);
        regionPl0.setOnClickListener(this);
        regionPl1.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        getCardTv.setOnClickListener(this);
        bandingBtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_oil;
    }

    @Override
    protected int setRootViewId() {
        return R.id.pay_oil_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_oil_back:
                finish();
                break;
            // The card text and the bind button both open BandingActivity with the last info
            // result, which is null until the first info reply arrives.
            case R.id.pay_oil_card:
            case R.id.pay_oil_banding:
                intent = new Intent(this, BandingActivity.class);
                intent.putExtra("oilInfoResult", oilInfoResult);
                startActivity(intent);
                break;
            case R.id.pay_oil_region0:
                // Both checkboxes are set here, so only the tapped region stays ticked; type and
                // the derived ids follow it.
                cb0.setChecked(true);
                cb1.setChecked(false);
                type = 1;
                idState();
                break;
            case R.id.pay_oil_region1:
                cb0.setChecked(false);
                cb1.setChecked(true);
                type = 2;
                idState();
                break;
            case R.id.pay_oil_confirm:
                // A region must be tapped first, because type starts at -1.
                if (type == 1 || type == 2) {
                    InputPayPasswordDialog dialog = new InputPayPasswordDialog(this);
                    dialog.showDialog();
                } else {
                    Toast.makeText(PayOilActivity.this, "请选择油卡类型!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Maps the amount index and card type to proid and cardnum. Type 1 gets a distinct proid per
     * amount with cardnum "1". Any other type shares proid "10008" and puts the amount itself in
     * cardnum, e.g. cp 1 with type 2 yields "10008" and "200". While type is still -1 the else
     * branch runs, but confirm blocks ordering until a region tap sets type and calls this again.
     */
    private void idState() {
        switch (cp) {
            case 0:
                if (type == 1) {
                    proid = "10001";
                    cardnum = "1";
                } else {
                    proid = "10008";
                    cardnum = "100";
                }
                break;
            case 1:
                if (type == 1) {
                    proid = "10002";
                    cardnum = "1";
                } else {
                    proid = "10008";
                    cardnum = "200";
                }
                break;
            case 2:
                if (type == 1) {
                    proid = "10003";
                    cardnum = "1";
                } else {
                    proid = "10008";
                    cardnum = "500";
                }
                break;
            case 3:
                if (type == 1) {
                    proid = "10004";
                    cardnum = "1";
                } else {
                    proid = "10008";
                    cardnum = "1000";
                }
                break;
        }
    }

    /**
     * msg.what 200 marks success and 400 marks failure; msg.obj holds the request path that tells
     * which call replied.
     */
    private static class Myhandler extends Handler {
        private PayOilActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (PayOilActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Info reply: the parsed OilInfoResult arrives in the bundle under "result".
                    if (msg.obj.equals("index.php?app=apisinopec&act=index")) {
                        activity.oilInfoResult = (OilInfoResult) msg.getData().getSerializable("result");
                        activity.ok();
                    } else if (msg.obj.equals("index.php?app=apisinopec&act=onlineOrder")) {
                        Toast.makeText(activity, "充值成功!", Toast.LENGTH_SHORT).show();
                        activity.httpUtils.httpForUserInfo();
                        activity.finish();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // When offline, a fixed toast is shown and any server message is ignored.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null && msg.getData() != null) {
                            // "type" in the bundle names the request that failed. A 400 without it
                            // (the info request) switches to the fail panel; a failed order shows
                            // the server message as a toast.
                            String type = msg.getData().getString("type");
                            if (type == null) {
                                activity.fail();
                            } else if (type != null) {
                                if (type.equals("index.php?app=apisinopec&act=onlineOrder")) {
                                    Toast.makeText(activity, msg.obj + "!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the content panel and hides the fail panel. For each card type listed in
     * refueling_infos it reveals that region and stores its card number. It then sets ratio and
     * redraws the points for the current cp, e.g. refueling_recharge 0.1 gives ratio 1.1 and, with
     * cp 0, "110.00积分".
     */
    private void ok() {
        okPL.setVisibility(View.VISIBLE);
        failPl.setVisibility(View.GONE);
        for (OilInfoResult.DataBean.RefuelingInfosBean refuelingInfosBean : oilInfoResult.getData().getRefueling_infos()) {
            if (refuelingInfosBean.getType().equals("1")) {
                regionPl0.setVisibility(View.VISIBLE);
                shihuaNum = refuelingInfosBean.getRefueling();
            }
            if (refuelingInfosBean.getType().equals("2")) {
                regionPl1.setVisibility(View.VISIBLE);
                shiyouNum = refuelingInfosBean.getRefueling();
            }
        }
        ratio = 1 + oilInfoResult.getData().getRefueling_recharge();
        DecimalFormat myformat = new DecimalFormat("0.00");
        String str = myformat.format(ratio * nums[cp]);
        pointsTv.setText(str + "积分");
        noteTv.setText(oilInfoResult.getData().getSinopec_add_log());
    }

    /**
     * Called when the info request fails without a "type" in its bundle.
     */
    private void fail() {
        okPL.setVisibility(View.GONE);
        failPl.setVisibility(View.VISIBLE);
    }
}
