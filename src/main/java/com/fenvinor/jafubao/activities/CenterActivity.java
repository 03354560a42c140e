/*
 * Shows a user center screen in one of two modes chosen by the "flag" extra: 0 for the normal
 * layout, any other value for the agent layout. init reads the cached user from BaseApplication
 * and, when one exists, shows a loading dialog and starts the center request, whose reply reaches
 * Myhandler. The handler stores the CenterResult and calls refreshData, which sets the level label
 * and upgrade button, draws the mode's tiles and only then makes the five tiles clickable. An
 * EventMessage from InputPayPasswordDialog carries a password that starts an upgrade request; its
 * success reply shows a toast, requests fresh user info and closes the screen.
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
import com.fenvinor.jafubao.entities.CenterResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class CenterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.center_back)
    private ImageView back;
    @ViewInject(R.id.center_instruction)
    private TextView instruction;
    @ViewInject(R.id.center_img0)
    private ImageView img0;
    @ViewInject(R.id.center_img1)
    private ImageView img1;
    @ViewInject(R.id.center_img2)
    private ImageView img2;
    @ViewInject(R.id.center_img3)
    private ImageView img3;
    @ViewInject(R.id.center_img4)
    private ImageView img4;
    @ViewInject(R.id.center_top_tv)
    private TextView topTv;
    @ViewInject(R.id.center_user_img)
    private ImageView userImg;
    @ViewInject(R.id.center_user_name)
    private TextView name;
    @ViewInject(R.id.center_left_number)
    private TextView pointsNum;
    @ViewInject(R.id.center_right_number)
    private TextView silverNum;
    @ViewInject(R.id.center_center_number)
    private TextView goldNum;
    @ViewInject(R.id.center_level)
    private TextView levelTv;
    @ViewInject(R.id.center_level0)
    private TextView levelTv0;
    @ViewInject(R.id.center_uplevel)
    private ImageView uplevel;

    private Intent intent;
    /**
     * Mode read from the "flag" extra, which defaults to 0 when absent; 0 selects the normal
     * title, tiles and destinations, any other value the agent ones, and both onClick and
     * refreshData branch on it.
     */
    private int flag;
    private HttpUtils httpUtils;
    /**
     * Cached login result; when it is null, init leaves user, httpUtils and myhandler unset and
     * sends no request.
     */
    private UserResult userResult;
    private UserResult.DataBean user;
    private Myhandler myhandler;
    /**
     * Pay password taken from the dialog event and passed to the upgrade request.
     */
    private String password;
    /**
     * Set by Myhandler from the "result" extra of the center reply just before refreshData reads
     * its first entry.
     */
    private CenterResult centerResult;

    @Override
    protected void init(Bundle savedInstanceState) {

        userResult = BaseApplication.getUserResult();
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            topTv.setText("分销中心");
            instruction.setVisibility(View.VISIBLE);
        } else {
            topTv.setText("区域代理");
            instruction.setVisibility(View.GONE);
        }
        if (userResult != null) {
            user = userResult.getData();
            httpUtils = new HttpUtils(this);

            myhandler = new Myhandler(this);
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForCenter(myhandler);
        }

    }

    @Override
    protected void initViews() {
        if (user != null) {
            GlideManager.loadSkip("http://shop.example/" + user.getPortrait(), userImg);
            name.setText(user.getUser_name());
            pointsNum.setText(user.getMoney());
            goldNum.setText(user.getIntegral());
            silverNum.setText(user.getIntegral2());
            back.setOnClickListener(this);
            instruction.setOnClickListener(this);
        }
    }

    /**
     * Normal mode swaps four tile icons and shows all five tiles plus the level label; img4 is
     * made visible here but not in showAgentViews.
     */
    private void showNomalViews() {
        img0.setImageResource(R.drawable.team);
        img1.setImageResource(R.drawable.member);
        img2.setImageResource(R.drawable.business);
        img3.setImageResource(R.drawable.shop);

        img0.setVisibility(View.VISIBLE);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.VISIBLE);
        img3.setVisibility(View.VISIBLE);
        img4.setVisibility(View.VISIBLE);

        levelTv.setVisibility(View.VISIBLE);
    }

    /**
     * Agent mode swaps and shows four tile icons and leaves img4 as the layout set it. Each agency
     * entry is checked against two four-character name suffixes: the first shows the full name on
     * levelTv, the second on levelTv0 with a pink background. A later entry with the same suffix
     * overwrites an earlier one, and a match replaces the level text refreshData has just set.
     */
    private void showAgentViews() {
        img0.setImageResource(R.drawable.next_level);
        img1.setImageResource(R.drawable.union_total);
        img2.setImageResource(R.drawable.union_sales);
        img3.setImageResource(R.drawable.online_shop);

        img0.setVisibility(View.VISIBLE);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.VISIBLE);
        img3.setVisibility(View.VISIBLE);

        if (userResult.getData().getDaili().size() != 0) {
            for (UserResult.DataBean.DailiBean dailiBean : userResult.getData().getDaili()) {
                // Compares only the last four characters of the agency name, taken from length
                // minus 4 to the end.
                if (dailiBean.getDaili_name().substring(dailiBean.getDaili_name().length() - 4, dailiBean.getDaili_name().length()).equals("区域代理")) {
                    levelTv.setVisibility(View.VISIBLE);
                    levelTv.setText(dailiBean.getDaili_name());
                }
                if (dailiBean.getDaili_name().substring(dailiBean.getDaili_name().length() - 4, dailiBean.getDaili_name().length()).equals("行业代理")) {
                    levelTv0.setVisibility(View.VISIBLE);
                    levelTv0.setText(dailiBean.getDaili_name());
                    levelTv0.setBackgroundColor(getResources().getColor(R.color.pink));
                }
            }
        }

        // Applied after the loop, so levelTv gets the blue background whether or not any entry
        // matched.
        levelTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_level_blue));
        // Clears the listener refreshData may have set for consumer 0, so in agent mode the
        // upgrade button never opens the upgrade screen.
        uplevel.setOnClickListener(null);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_center;
    }

    @Override
    protected int setRootViewId() {
        return R.id.center_root;
    }

    /**
     * Tiles img0 to img3 open different screens per mode: flag 0 goes to the team, member, seller
     * and store screens, other values to the next-level, total, sales and store-count screens.
     * img4 and the upgrade button each have a single target. Tile listeners are attached only in
     * refreshData, so the tiles ignore taps until the center reply arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_back:
                finish();
                break;
            case R.id.center_instruction:
                intent = new Intent(this, StructureActivity.class);
                startActivity(intent);
                break;
            case R.id.center_uplevel:
                startActivity(new Intent(this, UpManageActivity.class));
                break;
            case R.id.center_img0:
                if (flag == 0) {
                    intent = new Intent(this, TeamActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, NextLevelActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.center_img1:
                if (flag == 0) {
                    intent = new Intent(this, RecommendMemberActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, TotalNumActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.center_img2:
                if (flag == 0) {
                    intent = new Intent(this, UnionSellerActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, SaleNumActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.center_img3:
                if (flag == 0) {
                    intent = new Intent(this, OnlineStoreActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, OnlineStoreNumActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.center_img4:
                intent = new Intent(this, MarketTotalActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles only events whose class is InputPayPasswordDialog and casts the object to String, so
     * that dialog has to post the password as a String; running on the main thread lets it show
     * the loading dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage message) {
        if (message.getC() == InputPayPasswordDialog.class) {
            password = (String) message.getObject();
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForUpLevel(myhandler, password);
        }
    }

    /**
     * Reads only the first entry of the center data and parses its consumer string as an int. 0
     * shows the entry level and enables the upgrade button; 1 and 2 show higher levels with a grey
     * button and no listener; any other value leaves both unchanged. For example, consumer "1"
     * sets the second label and removes the click listener.
     */
    private void refreshData() {
        CenterResult.DataBean data = centerResult.getData().get(0);
        int consumer = Integer.valueOf(data.getConsumer());
        if (consumer == 0) {
            levelTv.setText("普通会员");
            uplevel.setImageResource(R.drawable.upmanager);
            uplevel.setOnClickListener(this);
        } else if (consumer == 1) {
            levelTv.setText("主管");
            uplevel.setImageResource(R.drawable.upmanager_grey);
            uplevel.setOnClickListener(null);
        } else if (consumer == 2) {
            levelTv.setText("总监");
            uplevel.setImageResource(R.drawable.upmanager_grey);
            uplevel.setOnClickListener(null);
        }

        // The mode views run after the level branch so that agent mode can replace the level text
        // and clear the upgrade listener set for consumer 0.
        if (flag == 0) {
            showNomalViews();
        } else {
            showAgentViews();
        }
        img0.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
    }

    /**
     * Created in init on the main thread, so its replies run there. Code 200 is dispatched on
     * msg.obj, the request path: the upgrade path shows success, asks for user info and finishes,
     * while the center index path stores the result and redraws. Code 400 shows a network-down
     * toast, or, when the network is up, the text in msg.obj with a trailing mark.
     */
    private static class Myhandler extends Handler {
        private CenterActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (CenterActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj is compared with fixed path strings, so a 200 reply has to carry a
                    // non-null obj; any other path only cancels the dialog.
                    if (msg.obj.equals("index.php?app=apirefer&act=consumer")) {
                        Toast.makeText(activity, "升级成功!", Toast.LENGTH_SHORT).show();
                        activity.httpUtils.httpForUserInfo();
                        activity.finish();
                    } else if (msg.obj.equals("index.php?app=apirefer&act=index")) {
                        activity.centerResult = (CenterResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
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

    /**
     * Re-runs the center request with the loading dialog, as init does; the reply again reaches
     * refreshData through Myhandler.
     */
    private void refreshData1() {
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForCenter(myhandler);
    }

}
