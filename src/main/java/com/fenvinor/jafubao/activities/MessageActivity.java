/*
 * Shows system messages in a list that grows page by page as the user scrolls to the end. Each
 * onResume resets page to 1 and fetches, and load-more fetches the next page through httpForMsg,
 * which signs and posts the request, appends results to beanList and sends a code to MyHandler.
 * The handler refreshes the adapter on 200, marks the end of the list on 281 and only stops the
 * loading state on 400. An event posted by MsgAdapter carries a position, which opens
 * MessageDetailActivity for that message's id.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.MsgAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.MessageResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.message_back)
    private ImageView back;
    @ViewInject(R.id.message_home)
    private ImageView home;
    @ViewInject(R.id.message_recycle)
    private XRecyclerView recyclerView;

    private MsgAdapter msgAdapter;

    private List<MessageResult.DataBean.MessagesBean> beanList;
    private MyHandler myHandler;

    private MessageResult res;

    /**
     * Page number sent in the next request; it is incremented after each successful response, so
     * it points at the page not loaded yet.
     */
    private int page=1;//当前获取的页数

    @Override
    protected void init(Bundle savedInstanceState) {
        myHandler=new MyHandler(this);
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        beanList=new ArrayList<>();

        recyclerView.setLoadingMoreEnabled(true);//允许加载更多
        recyclerView.setPullRefreshEnabled(false);//不允许下拉刷新
        recyclerView.setLoadingMoreProgressStyle(7);
        // onRefresh stays empty because pull-to-refresh is disabled; only onLoadMore fetches.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() { }

            @Override
            public void onLoadMore() {
                httpForMsg();
            }
        });

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected int setRootViewId() {
        return R.id.message_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.message_back:
                finish();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if(eventMessage.getC()== MsgAdapter.class){
            Intent intent=new Intent(this,MessageDetailActivity.class);
            // The event object is an index into beanList, the same list the adapter displays, so
            // it picks the tapped message.
            intent.putExtra("msg_id",beanList.get((Integer)eventMessage.getObject()).getMsg_id());
            startActivity(intent);
        }
    }

    private void refreshData(){
        // The adapter is created on the first successful response and reused afterwards; later
        // responses only notify it that beanList changed.
        if(msgAdapter==null){
            msgAdapter=new MsgAdapter(beanList,this);
            recyclerView.setAdapter(msgAdapter);
        }
        msgAdapter.notifyDataSetChanged();
        // Ends the load-more state so the list can ask for the next page.
        recyclerView.loadMoreComplete();
    }


    private void httpForMsg(){
        // The loading dialog appears only for the first page; later pages rely on the list's own
        // load-more indicator.
        if(page==1)
            LoadingDialog.showDialog(this, myHandler);

        Token token= GsonUtils.getToken(this);
        // Without a stored token no request is sent.
        if(token!=null) {
            RequestParams params = new RequestParams("https://shop.example/index.php?app=apimessage&act=systempm");
            Map<String, String> map = new HashMap<>();
            // The map holds every body parameter except the signature. Sign.getSign receives this
            // same map, so the sign field covers time, user_id, page and token and is added after
            // the loop.
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("page",""+page);
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "msg " + result);
                    res = GsonUtils.getMessageResult(result);
                    Message m=new Message();
                    m.obj="index.php?app=apimessage&act=systempm";
                    // A status of 0 counts as success. On page 1 the old list is cleared first, so
                    // a resume replaces the list instead of appending to it.
                    if (res.getStatus() == 0) {
                        m.what=200;
                        if(page==1)
                            beanList.clear();
                        if(res.getData()!=null)
                            beanList.addAll(res.getData().getMessages());
                        // Example: after onResume, page 1 returns messages, the list is refilled
                        // and page becomes 2. The next load-more requests page 2, and if that
                        // returns none, page becomes 3 and 281 ends loading.
                        page++;
                        // Because page was just incremented, the first condition always holds
                        // here, so any empty response sends 281 and returns before the 200
                        // message.
                        if(page!=1&&(res.getData()==null||res.getData().getMessages().size()==0)){
                            myHandler.sendEmptyMessage(281);
                            return;
                        }
                    }else {
                        m.what=400;
                    }
                    myHandler.sendMessage(m);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err");
                    // A request failure takes the same 400 path as a non-zero status.
                    myHandler.sendEmptyMessage(400);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting to 1 makes the fetch reload the first page and clear the list, for example
        // when returning from a detail screen.
        page=1;
        httpForMsg();

    }
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;
        private MessageActivity activity;
        public MyHandler(Activity activity){
            reference=new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    refreshData();
                    LoadingDialog.cancel();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    LoadingDialog.cancel();
                    // On 400 the load-more state is ended, so the user can retry by scrolling
                    // again.
                    recyclerView.loadMoreComplete();
                    break;
                case 281:
                    LoadingDialog.cancel();
                    recyclerView.loadMoreComplete();
                    // setNoMore(true) stops further load-more calls, and nothing in this activity
                    // sets it back.
                    recyclerView.setNoMore(true);

            }
        }
    }
}
