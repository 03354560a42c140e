/*
 * Shows the egg-smashing screen. On start it asks for the list of past winners and for the coin
 * cost of the gold and silver eggs. A tap on an egg sends a smash request with that egg's id.
 * Every reply is handled in Myhandler, which tells requests apart by the request path held in
 * msg.obj, stores the parsed "result" in the matching activity field and calls the matching
 * refresh method. A smash result opens a dialog with the prize text and then asks for fresh user
 * info.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.lib.widget.verticalmarqueetextview.VerticalMarqueeTextView;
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
import com.fenvinor.jafubao.dialog.BreakEggsDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.BreakEggsInfoResult;
import com.fenvinor.jafubao.entities.BreakEggsResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.WinResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/*
* 砸金蛋
* **/

public class BreakEggsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.break_eggs_gold)
    private PercentRelativeLayout goldPl;
    @ViewInject(R.id.break_eggs_silver)
    private PercentRelativeLayout silverPl;
    @ViewInject(R.id.break_eggs_win)
    private VerticalMarqueeTextView autoTv;
    @ViewInject(R.id.break_eggs_left_num)
    private TextView leftNumtv;
    @ViewInject(R.id.break_eggs_right_num)
    private TextView rightNumtv;
    @ViewInject(R.id.break_eggs_back)
    private ImageView backIv;

    private String content;

    private HttpUtils httpUtils;
    private BreakEggsResult breakEggsResult;
    private BreakEggsInfoResult breakEggsInfoResult;
    private WinResult winResult;
    private Myhandler myhandler;

    private BreakEggsDialog breakEggsDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler must exist before any request, because the loading dialog and each request
        // are given it.
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // One loading dialog covers both start-up requests, and the first success or error reply
        // cancels it.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForWin(myhandler);
        httpUtils.httpForBreakEggsInfo(myhandler);//砸金蛋、银蛋所需的金币、银币数
    }

    @Override
    protected void initViews() {
        goldPl.setOnClickListener(this);
        silverPl.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Key 308 closes this screen and posts a follow-up event with key 278 and value 4 for
        // other subscribers.
        if (eventMessage.getKey() == 308) {
            this.finish();
            EventBus.getDefault().post(new EventMessage(278, 4));
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_break_eggs;
    }

    @Override
    protected int setRootViewId() {
        return R.id.break_eggs_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_eggs_gold:
                // Taps are ignored until the cost info has arrived, so no smash is sent before the
                // egg prices are shown.
                if(breakEggsInfoResult != null){
                    breakEggs("1");
                }
                break;
            case R.id.break_eggs_silver:
                if(breakEggsInfoResult != null){
                    breakEggs("2");
                }
                break;
            case R.id.break_eggs_back:
                finish();
                break;
        }
    }

    /*
        eggid=1==>使用金币
        eggid=2==>使用银币
     */
    private void breakEggs(String eggid) {
        // The 200 and 400 branches of Myhandler both cancel this dialog.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForBreakEggs(myhandler, eggid);
    }

    /*
    砸金蛋的返回数据--->砸金蛋结果
     */
    private void breakResult() {
        // Only the first data entry is read for the prize text.
        content = breakEggsResult.getData().get(0).getContent();
        breakEggsDialog = new BreakEggsDialog(this, content);
        breakEggsDialog.showDialog();
        // User info is reloaded after the dialog opens, since a smash spends gold or silver coins.
        httpUtils.httpForUserInfo();//更新个人信息
    }

    /*
     * 砸金蛋中奖列表
     * **/
    private void refreshData() {
        StringBuffer sb = new StringBuffer();
        for (WinResult.DataBean bean : winResult.getData()) {
            // Each winner becomes one line: name, three spaces, the smashed word, three spaces,
            // prize, then a newline.
            sb.append(bean.getUsername()).append("   ").append("砸出").append("   ").append(bean.getPresentname()).append("\n");
        }
        try {
            // The substring drops the final newline, so a 22-character buffer shows its first 21
            // characters. With no winners the end index is -1, and the exception leaves the text
            // unchanged.
            autoTv.setText(sb.toString().substring(0, sb.length() - 1));
        } catch (Exception e) {
            // 列表为空时不显示
        }
    }

    /*
    *
    * 砸金蛋、银蛋所需的金币、银币数
    * **/
    private void refreshData1() {
        // Index 0 feeds the left (gold) label and index 1 the right (silver) label, so the data
        // list needs at least two entries.
        leftNumtv.setText(breakEggsInfoResult.getData().get(0).getNoun() + "金币来砸我");
        rightNumtv.setText(breakEggsInfoResult.getData().get(1).getNoun() + "银币来砸我");
    }

    /**
     * A static nested class holds no implicit outer reference, so the activity is reached through
     * the field set from WeakRefenceUtils.
     */
    private static class Myhandler extends Handler {
        private BreakEggsActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (BreakEggsActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj holds the request path, and equals is called on it, so a success
                    // message must carry a non-null obj.
                    if (msg.obj.equals("index.php?app=apiegg&act=elist")) {//砸金蛋中奖名单
                        activity.winResult = (WinResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiegg&act=index")) {//砸金蛋、银蛋所需的金币、银币数
                        activity.breakEggsInfoResult = (BreakEggsInfoResult) msg.getData().getSerializable("result");
                        activity.refreshData1();
                    } else if (msg.obj.equals("index.php?app=apiegg&act=eggact_ajax")) {//砸蛋结果
                        activity.breakEggsResult = (BreakEggsResult) msg.getData().getSerializable("result");
                        activity.breakResult();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // With no network a generic message shows. Otherwise msg.obj is shown as the
                    // error text with an exclamation mark added, and a null obj shows nothing.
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
