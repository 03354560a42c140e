/*
 * Shows the signed-in user's profile page: avatar, name, coin and points balances, order counts by
 * state and agent badges, with tiles that open the matching screens. init creates the handler and
 * fires a signed POST for the user info; the answer is stored app-wide and reported to MyHandler
 * as 200 or 400, which closes the loading dialog and stops the pull-to-refresh spinner. The views
 * are filled by refeshData, which runs when an EventMessage with key 289 delivers a UserResult.
 * Key 280 and pulling to refresh both request the data again. Clicks do nothing until both a saved
 * token and an app-wide user result exist.
 */
package com.fenvinor.jafubao.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.BreakEggsActivity;
import com.fenvinor.jafubao.activities.CenterActivity;
import com.fenvinor.jafubao.activities.CollectActivity;
import com.fenvinor.jafubao.activities.FocusActivity;
import com.fenvinor.jafubao.activities.GiftCardsActivity;
import com.fenvinor.jafubao.activities.GoldActivity;
import com.fenvinor.jafubao.activities.MessageActivity;
import com.fenvinor.jafubao.activities.OrderClassifyActivity;
import com.fenvinor.jafubao.activities.PayCarActivity;
import com.fenvinor.jafubao.activities.PayOilActivity;
import com.fenvinor.jafubao.activities.PayPhoneActivity;
import com.fenvinor.jafubao.activities.PointsActivity;
import com.fenvinor.jafubao.activities.ProblemActivity;
import com.fenvinor.jafubao.activities.RegionalAgentActivity;
import com.fenvinor.jafubao.activities.SettingActivity;
import com.fenvinor.jafubao.activities.SilverActivity;
import com.fenvinor.jafubao.activities.WinActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.SharePrefenceUtils;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.my_userImg)
    private ImageView userImg;
    @ViewInject(R.id.my_userName)
    private TextView userName;
    @ViewInject(R.id.my_lable0)
    private TextView lable0;
    @ViewInject(R.id.my_lable1)
    private TextView lable1;
    @ViewInject(R.id.my_lable2)
    private TextView lable2;
    @ViewInject(R.id.my_lable3)
    private TextView lable3;
    @ViewInject(R.id.my_gold_number)
    private TextView goldNumber;
    @ViewInject(R.id.my_silver_number)
    private TextView silverNumber;
    @ViewInject(R.id.my_points_number)
    private TextView pointsNumber;
    @ViewInject(R.id.my_focus_number)
    private TextView focusNumber;
    @ViewInject(R.id.my_goods_collect_number)
    private TextView collextNumber;
    @ViewInject(R.id.my_history_number)
    private TextView historyNumber;

    @ViewInject(R.id.my_toPay_tv)
    private TextView toPayTv;
    @ViewInject(R.id.my_toSend_tv)
    private TextView toSendTv;
    @ViewInject(R.id.my_toReceive_tv)
    private TextView toReceiveTv;
    @ViewInject(R.id.my_toEvaluate_tv)
    private TextView toEvaluateTv;

    @ViewInject(R.id.my_setting)
    private ImageView setting;
    @ViewInject(R.id.my_msg)
    private ImageView msgIv;
    @ViewInject(R.id.my_points_region)
    private PercentLinearLayout pointsRegion;
    @ViewInject(R.id.my_gold_region)
    private PercentLinearLayout golderegion;
    @ViewInject(R.id.my_silver_region)
    private PercentLinearLayout silverRegion;
    @ViewInject(R.id.my_allOrder)
    private PercentLinearLayout allOrderPl;
    @ViewInject(R.id.my_toPay)
    private PercentRelativeLayout toPayPr;
    @ViewInject(R.id.my_toSend)
    private PercentRelativeLayout toSendPr;
    @ViewInject(R.id.my_toReceive)
    private PercentRelativeLayout toReceivePr;
    @ViewInject(R.id.my_toEvaluate)
    private PercentRelativeLayout toEvaluatePr;
    @ViewInject(R.id.my_refund)
    private PercentRelativeLayout refundPr;
    @ViewInject(R.id.my_focus)
    private PercentRelativeLayout focus;
    @ViewInject(R.id.my_goods_collect)
    private PercentRelativeLayout collect;
    @ViewInject(R.id.my_history)
    private PercentRelativeLayout history;
    @ViewInject(R.id.my_distributionCenter)
    private PercentRelativeLayout centerPr;
    @ViewInject(R.id.my_sevice)
    private PercentRelativeLayout servicePr;
    @ViewInject(R.id.my_regionalAgent)
    private PercentRelativeLayout regionaPr;
    @ViewInject(R.id.my_win)
    private PercentRelativeLayout win;
    @ViewInject(R.id.my_breakEggs)
    private PercentRelativeLayout breakEggs;

    @ViewInject(R.id.my_refresh)
    private SwipeRefreshLayout refresh;

    @ViewInject(R.id.my_payPhone)
    private PercentRelativeLayout payPhonePr;
    @ViewInject(R.id.my_payPlane)
    private PercentRelativeLayout payPlanePr;
    @ViewInject(R.id.my_payCar)
    private PercentRelativeLayout payCarPr;
    @ViewInject(R.id.my_payOil)
    private PercentRelativeLayout payOilPr;
    /**
     * Latest user result, set either by the event with key 289 or by a successful request;
     * refeshData reads its data.
     */
    private UserResult userResult;
    /**
     * Stays null until refeshData has run once, so the settings tile does nothing before the first
     * event with key 289 arrives.
     */
    private UserResult.DataBean dataBean;
    /**
     * Handle of the request in flight, kept from the xUtils post call.
     */
    private Callback.Cancelable userInfoPost;
    /**
     * Reused by several click branches that add extras before starting the activity.
     */
    private Intent intent;

    /**
     * Created in init, so any httpForUserInfo call before init would use a null handler.
     */
    private MyHandler myHandler;
    /**
     * Counts how many times the loading dialog was shown; only the first request shows it, and
     * later requests rely on the refresh spinner instead.
     */
    private int flag = 0;
    @Override
    protected void initViews() {

        //设置旋转刷新的颜色
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_color));

        setting.setOnClickListener(this);
        win.setOnClickListener(this);
        // A pull-down only starts the request; the spinner is stopped by MyHandler when the 200 or
        // 400 message arrives.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpForUserInfo();
            }
        });

        pointsRegion.setOnClickListener(this);
        golderegion.setOnClickListener(this);
        silverRegion.setOnClickListener(this);
        allOrderPl.setOnClickListener(this);
        toPayPr.setOnClickListener(this);
        toSendPr.setOnClickListener(this);
        toReceivePr.setOnClickListener(this);
        toEvaluatePr.setOnClickListener(this);
        centerPr.setOnClickListener(this);
        payPhonePr.setOnClickListener(this);
        payCarPr.setOnClickListener(this);
        payOilPr.setOnClickListener(this);
        refundPr.setOnClickListener(this);
        focus.setOnClickListener(this);
        collect.setOnClickListener(this);
        breakEggs.setOnClickListener(this);
        regionaPr.setOnClickListener(this);
        history.setOnClickListener(this);
        msgIv.setOnClickListener(this);
        servicePr.setOnClickListener(this);
        payPlanePr.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // Handler is built with no Looper, so it binds to the thread that runs init, and the
        // network callbacks reach the views through it.
        myHandler = new MyHandler(this);
        httpForUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Key 289 carries a ready UserResult and redraws with no network call; key 280 asks the
        // server again. Any other key is ignored.
        if (eventMessage.getKey() == 289) {
            userResult = (UserResult) eventMessage.getObject();
            refeshData();
        } else if (eventMessage.getKey() == 280) {
            httpForUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Both checks come before the switch, so a signed-out user or one whose info has not
        // loaded gets no response from any tile.
        Token token = GsonUtils.getToken(getContext());
        if (token == null) return;
        if (BaseApplication.getUserResult() == null) return;
        switch (v.getId()) {
            // The message icon and the history tile open the same screen.
            case R.id.my_msg:
            case R.id.my_history:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.my_setting:
                if (dataBean != null) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("user_info", dataBean);
                    // Request code 100 starts settings for a result and passes the current user
                    // data as the extra "user_info".
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.my_gold_region:
                startActivity(new Intent(getActivity(), GoldActivity.class));
                break;
            case R.id.my_silver_region:
                startActivity(new Intent(getActivity(), SilverActivity.class));
                break;
            case R.id.my_points_region:
                startActivity(new Intent(getActivity(), PointsActivity.class));
                break;
            case R.id.my_allOrder:
                startActivity(new Intent(getActivity(), OrderClassifyActivity.class));
                break;
            case R.id.my_toPay:
                // The "position" extra picks the order tab: 1 pending payment, 2 awaiting
                // shipment, 3 awaiting receipt, 4 awaiting review; the all-orders tile sends none.
                intent = new Intent(getActivity(), OrderClassifyActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.my_toSend:
            // Refund shares position 2 with awaiting shipment.
            case R.id.my_refund:
                intent = new Intent(getActivity(), OrderClassifyActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.my_toReceive:
                intent = new Intent(getActivity(), OrderClassifyActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            case R.id.my_toEvaluate:
                intent = new Intent(getActivity(), OrderClassifyActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            case R.id.my_focus:
                startActivity(new Intent(getActivity(), FocusActivity.class));
                break;
            case R.id.my_goods_collect:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.my_sevice:
                intent = new Intent(getActivity(), ProblemActivity.class);
                intent.putExtra("title", "客服服务");
                startActivity(intent);
                break;
            case R.id.my_payPhone:
                startActivity(new Intent(getActivity(), PayPhoneActivity.class));
                break;
            case R.id.my_payCar:
                startActivity(new Intent(getActivity(), PayCarActivity.class));
                break;
            case R.id.my_payPlane:

                intent = new Intent(activity, GiftCardsActivity.class);
                startActivity(intent);
                break;
            case R.id.my_payOil:
                startActivity(new Intent(getActivity(), PayOilActivity.class));
                break;
            case R.id.my_breakEggs:
                startActivity(new Intent(getActivity(), BreakEggsActivity.class));
                break;
            case R.id.my_win:
                startActivity(new Intent(getActivity(), WinActivity.class));
                break;
            case R.id.my_distributionCenter:

                intent = new Intent(getActivity(), CenterActivity.class);
                // The "flag" extra tells CenterActivity which mode to open: 0 from this tile, 1
                // from the regional agent tile.
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.my_regionalAgent:

                // A user with no agent list (null) goes to the regional agent screen; any non-null
                // list, even an empty one, opens CenterActivity with flag 1.
                if (BaseApplication.getUserResult().getData().getDaili() == null) {
                    startActivity(new Intent(getActivity(), RegionalAgentActivity.class));
                } else {
                    intent = new Intent(getActivity(), CenterActivity.class);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    private void refeshData() {

        // All four labels are hidden first, so a refresh whose data no longer qualifies clears
        // badges left by the last one; lable1 is never shown again here.
        lable0.setVisibility(View.GONE);
        lable1.setVisibility(View.GONE);
        lable2.setVisibility(View.GONE);
        lable3.setVisibility(View.GONE);
        // Every later line reads dataBean, so userResult must hold data before this method runs.
        dataBean = userResult.getData();
        // The avatar URL is the site root joined with the relative portrait path from the server.
        GlideManager.loadSkip("http://shop.example/" + dataBean.getPortrait(), userImg);
        userName.setText(dataBean.getUser_name());
        // The unit is added to the raw number, e.g. an integral of 12 shows as "12金币".
        goldNumber.setText(dataBean.getIntegral() + "金币");
        silverNumber.setText(dataBean.getIntegral2() + "银币");
        pointsNumber.setText(dataBean.getMoney() + "积分");
        focusNumber.setText(dataBean.getFav_store_num());
        collextNumber.setText(dataBean.getFav_goods_num());

        historyNumber.setText(dataBean.getNew_messages());


        // Each order label puts its count in brackets, e.g. 3 pending orders gives "待付款(3)".
        toPayTv.setText("待付款(" + dataBean.getOrder_pending() + ")");
        toSendTv.setText("待发货(" + dataBean.getOrder_accepted() + ")");
        toReceiveTv.setText("待收货(" + dataBean.getOrder_shipped() + ")");
        toEvaluateTv.setText("待评价(" + dataBean.getOrder_finished() + ")");

        // Only the exact consumer value "消费商" shows lable0.
        if (dataBean.getConsumer() != null && dataBean.getConsumer().equals("消费商")) {
            lable0.setVisibility(View.VISIBLE);
        }

        // Each agent entry is checked on its last four characters: a name like "某市区域代理" ends in
        // "区域代理" and shows on lable2, one ending in "行业代理" shows on lable3. When several entries
        // match, the last one's name stays on the label.
        if (dataBean != null && dataBean.getDaili() != null&&dataBean.getDaili().size()!= 0) {
            for (UserResult.DataBean.DailiBean bean : dataBean.getDaili()) {
                if (bean.getDaili_name().substring(bean.getDaili_name().length() - 4, bean.getDaili_name().length()).equals("区域代理")) {
                    lable2.setText(bean.getDaili_name());
                    lable2.setVisibility(View.VISIBLE);
                }
                if (bean.getDaili_name().substring(bean.getDaili_name().length() - 4, bean.getDaili_name().length()).equals("行业代理")) {
                    lable3.setText(bean.getDaili_name());
                    lable3.setVisibility(View.VISIBLE);
                }
            }
        }
        // Repeats the check made above, so lable0 ends up the same either way.
        if (dataBean.getConsumer() != null) {
            if (dataBean.getConsumer().equals("消费商")) {
                lable0.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 请求用户数据
     */
    private void httpForUserInfo() {

        // The loading dialog goes up only on the first call; flag is never reset in the code
        // shown.
        if (flag==0) {

            LoadingDialog.showDialog(getActivity(), myHandler);
            flag++;
        }
        // The token is stored as JSON under the key "token"; an empty string skips parsing and
        // leaves token null.
        String s = SharePrefenceUtils.getString("token");
        Token token = null;
        if (!s.equals("")) {
            token = GsonUtils.fromJson(s);
        }
        // Without a token the request is not made, and the 400 message still closes the dialog and
        // stops the spinner.
        if (token == null) {
            myHandler.sendEmptyMessage(400);
            return;
        }

        // The timestamp is in milliseconds and is sent both in the body and inside the signed map,
        // so the two must match.
        long time = System.currentTimeMillis();
        // The map holds the same three fields as the body, and Sign.getSign turns it into the
        // "sign" value sent with them.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", token.getUser_id());
        maps.put("token", token.getToken());
        maps.put("time", time + "");

        RequestParams entity = new RequestParams("https://shop.example/index.php?app=apimember&act=getuserinfo");
        entity.addBodyParameter("user_id", token.getUser_id());
        entity.addBodyParameter("token", token.getToken());
        entity.addBodyParameter("time", time + "");
        entity.addBodyParameter("sign", Sign.getSign(maps));

        // Callbacks never touch the views; they only post a message, so all UI changes happen in
        // MyHandler.
        userInfoPost = x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "" + result);

                userResult = GsonUtils.getUserResult(result);
                Log.i("M-TAG", "" + userResult.getMsg());
                Message message = new Message();
                // Status 0 means success: the result is stored app-wide, which lets the click
                // guard pass. Any other status is reported as 400. The views are not redrawn here;
                // that waits for the 289 event.
                if (userResult.getStatus() == 0) {
                    message.what = 200;
                    BaseApplication.getInstance().setUserResult(userResult);
                } else {
                    message.what = 400;
                }
                myHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors end the same way as a bad status, so the dialog and spinner are
                // always cleared.
                myHandler.sendEmptyMessage(400);
            }

            // Cancelling sends no message, so the spinner or dialog would stay up after a cancel.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("M-TAG", "MyonResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // When the fragment is hidden, the spinner is stopped so it does not stay spinning while
        // the page is off screen.
        if (hidden) {

            Log.i("M-TAG", "界面不可见");
            if (refresh.isRefreshing()) refresh.setRefreshing(false);
        } else {
            Log.i("M-TAG", "界面可见");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call must stay first so the fragment's visibility state is updated; the rest
        // only logs.
        super.setUserVisibleHint(isVisibleToUser);

        Log.i("M-TAG", "" + isVisibleToUser);
    }

    /**
     * 200: 请求成功, 400: 请求失败; 关闭加载框并停止刷新
     */
    private class MyHandler extends Handler {
        /**
         * A weak reference lets the fragment be collected while messages are still queued.
         */
        private WeakReference<Fragment> reference;
        private MyFragment myFragment;

        public MyHandler(Fragment fragment) {
            reference = new WeakReference<Fragment>(fragment);
            // The fragment is read back right away, so this field holds a strong reference for the
            // handler's lifetime.
            myFragment = (MyFragment)reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes other than 200 and 400 are ignored.
            switch (msg.what) {
                case 200:

                    // On success only the dialog and spinner are cleared; the page is redrawn by
                    // the 289 event, not here.
                    LoadingDialog.cancel();
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    break;
                case 400:

                    LoadingDialog.cancel();

                    // A toast is shown only when the device has no network; a server-side failure
                    // closes the dialog with no message.
                    if (NetWork.isNetworkAvailable(BaseApplication.getAppContext()) == false) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    break;
            }
        }
    }
}
