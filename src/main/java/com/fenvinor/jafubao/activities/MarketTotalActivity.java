/*
 * Loads one summary record from the server and shows its two pairs of point values, two child
 * numbers and the state of a director application, letting the user apply when the record allows
 * it. init shows a loading dialog and starts the request. Myhandler receives the reply, stores it
 * in marketTotalResult and calls refreshData. A later click on the application panel sends a
 * second request whose success greys the panel out, while code 400 closes the dialog and shows a
 * network or server message.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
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
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.MarketTotalResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.xutils.view.annotation.ViewInject;

public class MarketTotalActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.market_total_back)
    private ImageView backIv;
    @ViewInject(R.id.market_total_pointa0)
    private TextView pointaTv0;
    @ViewInject(R.id.market_total_pointa1)
    private TextView pointaTv1;
    @ViewInject(R.id.market_total_pointb0)
    private TextView pointbTv0;
    @ViewInject(R.id.market_total_pointb1)
    private TextView pointbTv1;
    @ViewInject(R.id.market_total_number0)
    private TextView num0;
    @ViewInject(R.id.market_total_number1)
    private TextView num1;
    @ViewInject(R.id.market_total_major_pr)
    private PercentRelativeLayout majorPr;
    @ViewInject(R.id.market_total_major_tv)
    private TextView majorTv;

    private HttpUtils httpUtils;
    private Myhandler myhandler;

    private MarketTotalResult marketTotalResult;
    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler=new Myhandler(this);
        httpUtils=new HttpUtils(this);
        LoadingDialog.showDialog(this,myhandler);
        httpUtils.httpForMarketTotal(myhandler);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_markettotal;
    }

    @Override
    protected int setRootViewId() {
        return R.id.market_total_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.market_total_back:
                finish();
                break;
            // Reachable only after refreshData attaches this listener to the panel, which it does
            // only when operate is 1.
            case R.id.market_total_major_pr: //点击申请总监
                LoadingDialog.showDialog(this,myhandler);
                httpUtils.httpForApplayMajor(myhandler);
                break;
        }
    }
    private void refreshData(){
        // Only the first element of the data list is shown; numeric values become text by
        // concatenation with an empty string.
        MarketTotalResult.DataBean bean= marketTotalResult.getData().get(0);
        pointaTv0.setText(""+bean.getLeft());
        pointaTv1.setText(""+bean.getLover());
        pointbTv0.setText(""+bean.getRight());
        pointbTv1.setText(""+bean.getRover());
        num0.setText("编号"+bean.getLeft_son());
        num1.setText("编号"+bean.getRight_son());
        // An operate value of 0 shows a grey, unclickable panel, 1 shows a blue one with a click
        // listener, and 2 shows grey with the applied text. Any other value leaves the panel
        // visible with its layout background and text.
        majorPr.setVisibility(View.VISIBLE);
        if(bean.getOperate()==0) {
            majorPr.setBackgroundResource(R.drawable.major_grey);
            majorTv.setText("申请总监");
        }else if(bean.getOperate()==1) {
            majorPr.setBackgroundResource(R.drawable.major_blue);
            majorPr.setOnClickListener(this);
            majorTv.setText("申请总监");
        }else if(bean.getOperate()==2){
            majorPr.setBackgroundResource(R.drawable.major_grey);
            majorTv.setText("已申请总监");
        }

    }



    private static class Myhandler extends Handler {
        private MarketTotalActivity a;
        public Myhandler(Activity activity){
            a=(MarketTotalActivity) WeakRefenceUtils.getWeakRefence(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj holds the request path that answered, which tells the summary reply
                    // apart from the application reply.
                    if(msg.obj.equals("index.php?app=apirefer&act=showmarket")){
                        a.marketTotalResult=(MarketTotalResult)msg.getData().getSerializable("result");
                        a.refreshData();
                    }else if(msg.obj.equals("index.php?app=apirefer&act=operate")){//总监申请回调
                        // Removing the listener prevents a second application from the same
                        // screen.
                        a.majorPr.setOnClickListener(null);
                        a.majorPr.setBackgroundResource(R.drawable.major_grey);
                        a.majorTv.setText("已申请总监");
                        Toast.makeText(a,"申请成功!",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 400:
                    LoadingDialog.cancel();
                    // Without a connection a generic network message is shown. Otherwise a
                    // non-null msg.obj is shown as the error text with a trailing exclamation
                    // mark, and a null one shows nothing.
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    else{
                        if(msg.obj!=null)
                            Toast.makeText(BaseApplication.getAppContext(),msg.obj+"！",Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    }
}
