/*
 * Shows the goods of one order for evaluation, built from a serialized EvaluateInfoResult carried
 * in the starting intent, in a fixed list whose adapter gets both that result and a Handler. The
 * handler reacts to status messages: a 200 whose obj is the evaluate request path confirms the
 * comment, posts an EventBus event and closes the page, and a 400 shows either a network or a
 * server message. init has to set result and myhandler before initViews builds the adapter with
 * them.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.EvaluateOrderAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EvaluateInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品评价页
 * ViewInject
 * OnClick
 */

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {
    private Myhandler myhandler;
    private List<EvaluateInfoResult.DataBean.GoodsListBean> goodsListBeen;
    private EvaluateInfoResult result;
    @ViewInject (R.id.evaluate_order_recycle)
    private XRecyclerView recyclerView;
    @ViewInject (R.id.evaluate_order_home)
    private ImageView homeIv;
    @ViewInject (R.id.evaluate_order_back)
    private ImageView backIv;
    @Override
    protected void init(Bundle savedInstanceState) {
        // The activity expects the intent to carry this extra, and the next line reads its data
        // straight away.
        result = (EvaluateInfoResult) getIntent().getSerializableExtra("evaluateInfoResult");
        goodsListBeen = result.getData().getGoods_list();
        myhandler = new Myhandler(this);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Pull-refresh and load-more are both off because the list comes whole from the intent and
        // is never fetched again here.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The adapter receives myhandler, so any 200 or 400 message it sends is handled by
        // Myhandler below.
        EvaluateOrderAdapter adapter = new EvaluateOrderAdapter(this,result,myhandler);
        recyclerView.setAdapter(adapter);
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_evaluate_order;
    }

    @Override
    protected int setRootViewId() {
        return R.id.evaluate_order_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.evaluate_order_back:{
                finish();
                break;
            }
            case R.id.evaluate_order_home:{
                // Home opens MainActivity without finishing this page.
                startActivity(new Intent(this,MainActivity.class));
                break;
            }
        }
    }

    private static class Myhandler extends Handler {
        private EvaluateOrderActivity activity;
        public Myhandler(Activity activity){
            this.activity = (EvaluateOrderActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 200:{
                    LoadingDialog.cancel();
                    // Only a 200 tagged with the evaluate request path counts as a successful
                    // comment; any other 200 just closes the loading dialog.
                    if(msg.obj.equals("index.php?app=apibuyer_order&act=evaluate")){
                        Toast.makeText(activity,"评论成功!",Toast.LENGTH_SHORT).show();
                        //发送EventBus事件
                        EventBus.getDefault().post(new EventMessage(307));
                        activity.finish();
                    }
                    break;
                }
                case 400:{
                    LoadingDialog.cancel();
                    // With the network down the fixed text is shown; otherwise obj, when set, is
                    // shown with "！" appended, so obj "failed" displays "failed！".
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }else {
                        if(msg.obj != null)
                        Toast.makeText(BaseApplication.getAppContext(),msg.obj + "！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }
}
