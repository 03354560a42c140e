/*
 * Shows the content of one message whose id arrives in the msg_id extra. init shows a loading
 * dialog and asks HttpUtils for the detail. MyHandler receives the reply, stores it, fills the
 * text view through refreshData and then asks HttpUtils for user info. Back finishes with result
 * code 100, and home opens MainActivity.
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
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.MsgDetailResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.message_detail_back)
    private ImageView backIv;
    @ViewInject(R.id.message_detail_home)
    private ImageView homeIv;
    @ViewInject(R.id.message_detail_context)
    private TextView contextTv;

    private MyHandler myHandler;

    private String msg_id;

    private MsgDetailResult msgDetailResult;

    private HttpUtils httpUtils;
    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra leaves msg_id null, and that value is passed to the request as it is.
        msg_id=getIntent().getStringExtra("msg_id");
        httpUtils=new HttpUtils(this);
        myHandler=new MyHandler(this);
        LoadingDialog.showDialog(this,myHandler);
        httpUtils.httpForMsgDetail(myHandler,msg_id);
    }


    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected int setRootViewId() {
        return R.id.message_detail_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.message_detail_back:
                // Result code 100 is set before finishing, for whatever activity started this one
                // for a result.
                setResult(100);
                finish();
                break;
            case R.id.message_detail_home:
                startActivity(new Intent(this,MainActivity.class));
                break;
        }

    }

    private void refreshData(){
        // Only the content field of the message info is displayed.
        MsgDetailResult.DataBean.MessageInfoBean bean= msgDetailResult.getData().getMessage_info();
        contextTv.setText(bean.getContent());
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private MessageDetailActivity a;
        public MyHandler(Activity activity){
            reference=new WeakReference<Activity>(activity);
            // The activity is read from the reference once here and kept in a, which every message
            // then uses.
            a=(MessageDetailActivity) reference.get();
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj holds the request path that answered. Only the view reply is
                    // handled, and it starts the user-info request only after the text has been
                    // set.
                    if(msg.obj.equals("index.php?app=apimessage&act=view")){
                        a.msgDetailResult=(MsgDetailResult) msg.getData().getSerializable("result");
                        a.refreshData();
                        a.httpUtils.httpForUserInfo();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // Without a connection a network message is shown; otherwise the failure only
                    // closes the dialog.
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    LoadingDialog.cancel();
                    break;
            }
        }
    }
}
