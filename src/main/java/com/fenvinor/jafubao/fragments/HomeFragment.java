/*
 * Builds the home screen as a vertical list fed by four Entity slots, filled from three signed
 * POST requests: index, findgoods and findstore. These requests run when the views are set up and
 * again on pull to refresh. Each reply is parsed, stored in a field and posted to MyHandler as
 * code 200 or 400. On 200 the handler rebuilds the adapter from the latest stored results; on 400
 * it shows a toast, and in both cases it ends the spinner and the loading dialog. Scrolling fades
 * in the top bar, and its buttons work only once a token and user result exist.
 */
package com.fenvinor.jafubao.fragments;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.MessageActivity;
import com.fenvinor.jafubao.activities.OpenStoreActivity;
import com.fenvinor.jafubao.activities.SearchActivity;
import com.fenvinor.jafubao.adapters.HomeFragmentAdapter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.Entity;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.FindGoodsResult;
import com.fenvinor.jafubao.entities.FindStoreResult;
import com.fenvinor.jafubao.entities.HomeResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.interfaces.OnScrollLengthListener;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.fenvinor.jafubao.views.MyRecycleView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFragment extends BaseFragment implements OnScrollLengthListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.home_fragmnet_recycle)
    private MyRecycleView recyclerView;
    @ViewInject(R.id.home_refresh)
    private SwipeRefreshLayout refresh;
    @ViewInject(R.id.home_fragmnet_top)
    private PercentRelativeLayout topView;
    /**
     * The annotation applies to both searchBg and search, so both fields get the view with id
     * home_fragmnet_search_bg. That is the id onClick matches for the listener set on search.
     */
    @ViewInject(R.id.home_fragmnet_search_bg)
    private PercentRelativeLayout searchBg,search;
    @ViewInject(R.id.home_fragmnet_msg_tv)
    private TextView msgTv;
    @ViewInject(R.id.home_fragmnet_classify_tv)
    private TextView classifyTv;
    @ViewInject(R.id.home_msg)
    private PercentRelativeLayout msg;
    @ViewInject(R.id.home_classify)
    private PercentRelativeLayout classify;
    @ViewInject(R.id.home_classify_icon)
    private ImageView classifyIv;
    @ViewInject(R.id.home_msg_icon)
    private ImageView msgIv;
    private HomeFragmentAdapter adapter;
    /**
     * Four slots in fixed order. refreshData writes the goods result into index 2 and the store
     * result into index 3, so the order built in init must hold.
     */
    private ArrayList<Entity> entities;
    private MyHandler myHandler;
    private FindGoodsResult goodsResult;
    private FindStoreResult storeResult;
    private HttpUtils httpUtils;
    private HomeResult res;
    private SimpleResult isOpenOrJoinResult;
    /**
     * Counts calls of httpForHome, so the loading dialog shows only on the first call and not on
     * pull to refresh.
     */
    private int flag=0;
    /**
     * Set by event 312: false when its payload is 0, true for any other value. It decides whether
     * OpenStoreActivity gets flag 1.
     */
    private boolean isStore=true;
    @Override
    protected void initViews() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Relies on init having created entities and myHandler already. res is still null here
        // until the index request succeeds and refreshData builds a new adapter.
        adapter = new HomeFragmentAdapter(getContext(), entities,res,myHandler);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollLengthListener(this);
        search.setOnClickListener(this);
        msg.setOnClickListener(this);
        classify.setOnClickListener(this);
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refresh.setOnRefreshListener(this);
        // The three requests start one after another without waiting, and each reply sends its own
        // message, so the list can be rebuilt up to three times in whatever order replies arrive.
        httpForHome();
        httpForFindGoods();
        httpForFindStore();
        httpUtils=new HttpUtils(getContext());
        httpUtils.httpForUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage eventMessage) {
        if(eventMessage.getKey()== 312){
            // The payload must be an Integer, or this cast fails.
            if((int)eventMessage.getObject()==0){
                isStore=false;
            }else {
               isStore=true;
            }
        }
    }

    private void httpForFindStore() {
        RequestParams params = new RequestParams("https://shop-api.example/index.php?app=apidefault&act=findstore");
        Map<String, String> urlParam = new HashMap<>();
        // The time goes both into the body and into the map that Sign.getSign signs, so body and
        // signature cover the same keys. The sign itself is added only to the body.
        long time = System.currentTimeMillis();
        urlParam.put("time", "" + time);
        for (Map.Entry<String, String> entry : urlParam.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(urlParam));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG", "store  " + s);
                storeResult = GsonUtils.getFindStoreResult(s);
                Message message = new Message();
                // The path in msg.obj lets the handler tell this reply from check_store, and it
                // becomes the toast text on failure.
                message.obj = "index.php?app=apidefault&act=findstore";
                // A non-zero status posts 400, but storeResult is still kept. refreshData skips it
                // because it checks for status 0 itself.
                if (storeResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(storeResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors send an empty 400 with no obj, so the handler shows a toast
                // only when the network is down.
                myHandler.sendEmptyMessage(400);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    private void httpForFindGoods() {
        RequestParams params = new RequestParams("https://shop-api.example/index.php?app=apidefault&act=findgoods");
        Map<String, String> urlParam = new HashMap<>();
        long time = System.currentTimeMillis();
        urlParam.put("time", "" + time);
        // Asks for page 0 with six goods per page, and the loop copies every map entry into the
        // body.
        urlParam.put("size", "6");
        urlParam.put("page", "0");
        for (Map.Entry<String, String> entry : urlParam.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(urlParam));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG", "goods " + s);
                goodsResult = GsonUtils.getFindGoodsResult(s);
                Message message = new Message();
                message.obj = "index.php?app=apidefault&act=findgoods";
                if (goodsResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(goodsResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myHandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    private int getOffset() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //找到第一个view
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = recyclerView.getChildAt(0);
        int itemWidth = firstVisibleItem.getWidth();
        int firstItemRight = layoutManager.getDecoratedRight(firstVisibleItem);

        return recyclerView.getAdapter().getItemCount() * itemWidth - (firstVisibleItemPosition + 2) * itemWidth + firstItemRight;
    }

    @Override
    protected void init() {
        // goodsResult and storeResult are still null here, so slots 2 and 3 start empty and are
        // filled only after a successful reply.
        entities = new ArrayList<Entity>();
        entities.add(new Entity(0, null));
        entities.add(new Entity(1, null));
        entities.add(new Entity(2, goodsResult));
        entities.add(new Entity(3, storeResult));
        myHandler = new MyHandler(this);
    }

    @Override
    public void onRefresh() {
        // Shows no loading dialog, because flag is already past 0. The handler stops the spinner
        // on whichever reply arrives first.
        httpForHome();
        httpForFindGoods();
        httpForFindStore();
    }
    private void refreshData(){
        // Only successful results replace a slot, so a failed reload keeps the previous goods or
        // store data on screen.
        if(goodsResult!=null&&goodsResult.getStatus()==0){
            entities.get(2).setObject(goodsResult);
        }
        if(storeResult!=null&&storeResult.getStatus()==0){
            entities.get(3).setObject(storeResult);
        }
        // A new adapter is built on each call, and this is how the latest res reaches it, since
        // res is passed only through the constructor here.
        adapter = new HomeFragmentAdapter(getContext(), entities,res,myHandler);

        recyclerView.setAdapter(adapter);
    }

    private class MyHandler extends Handler {
        private WeakReference<Fragment> reference;
        private HomeFragment homeFragment;

        public MyHandler(Fragment fragment) {
            reference = new WeakReference<Fragment>(fragment);
            homeFragment = (HomeFragment) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive once the fragment has no activity, since the branches
            // below use getActivity, resources and views.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 200:
                    //成功后的数据返回处理
                    LoadingDialog.cancel();
                    if(refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // The three home replies carry their own paths in obj and go to refreshData.
                    // Only the check_store path is handled here, reading a SimpleResult and a
                    // message text from the data bundle.
                    if (msg.obj.equals("index.php?app=apiapply&act=check_store")) {
                        isOpenOrJoinResult = (SimpleResult) msg.getData().getSerializable("result");
                        Toast.makeText(BaseApplication.getAppContext(), msg.getData().getString("msg")+"!", Toast.LENGTH_SHORT).show();
                        if(isOpenOrJoinResult.getStatus()==0){
                            Intent intent = new Intent(getActivity(), OpenStoreActivity.class);
                            // If the last event 312 carried 0, the activity opens with flag 1;
                            // otherwise it opens without the extra.
                            if(!isStore){
                                intent.putExtra("flag",1);
                            }
                            startActivity(intent);
                        }
                    }else {
                        refreshData();
                    }

                    break;

                case 400:
                    //网络错误监听
                    if(!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }else  if (msg.obj != null) {
                        Toast.makeText(context, msg.obj + "!", Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.cancel();
                    if(refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }


                    break;
            }

        }
    }

    public void httpForHome() {
        if(flag==0){
            LoadingDialog.showDialog(getActivity(),myHandler);
            flag++;
        }
        RequestParams params = new RequestParams("https://shop-api.example/index.php?app=apidefault&act=index");
        Map<String, String> urlParam = new HashMap<>();
        long time = System.currentTimeMillis();
        urlParam.put("time", "" + time);
        params.addBodyParameter("time", "" + time);
        params.addBodyParameter("sign", Sign.getSign(urlParam));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG", "home" + s);
                HomeResult result = GsonUtils.getHomeResult(s);
                Message message = new Message();
                message.obj = "index.php?app=apidefault&act=index";
                // res is replaced only on status 0, so a failed index reply leaves the last good
                // home data in place.
                if (result.getStatus() == 0) {
                    res = result;
                    message.what = 200;
                } else {
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myHandler.sendEmptyMessage(400);


            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onScroll(int length) {
        // Maps scroll length to opacity over a span of 200: length -424 gives 0, -324 gives 0.5
        // and -224 gives 1.0.
        float alpha = (float) ((length + 424) * 1.0 / 200);
        topView.setAlpha(alpha);
        // The search background must be a GradientDrawable, and its colour is changed in place on
        // every scroll.
        GradientDrawable background = (GradientDrawable) searchBg.getBackground();
        // Above half opacity the bar switches to grey text, grey icons and a grey search field.
        // For example, length -300 gives 0.62 and picks grey, while -350 gives 0.37 and keeps
        // white.
        if (topView.getAlpha() > 0.5) {
            background.setColor(getResources().getColor(R.color.grey_bg));
            classifyTv.setTextColor(getResources().getColor(R.color.grey0));
            msgTv.setTextColor(getResources().getColor(R.color.grey0));
            msgIv.setImageResource(R.drawable.msg_grey);
            classifyIv.setImageResource(R.drawable.classify_grey);

        } else {
            background.setColor(getResources().getColor(R.color.translucent_white));
            classifyTv.setTextColor(getResources().getColor(android.R.color.white));
            msgTv.setTextColor(getResources().getColor(android.R.color.white));
            msgIv.setImageResource(R.drawable.msg_white);
            classifyIv.setImageResource(R.drawable.classify_white);

        }

    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless both a saved token and the application's user result exist.
        Token token = GsonUtils.getToken(getContext());
        if(token!=null && BaseApplication.getUserResult()!=null){
            switch (v.getId()) {
                case R.id.home_fragmnet_search_bg:
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    break;
                case R.id.home_classify:
                    // Posts event 278 with payload 1 for subscribers instead of opening a screen
                    // here.
                    EventBus.getDefault().post(new EventMessage(278,Integer.valueOf(1)));
                    break;
                case R.id.home_msg:
                    startActivity(new Intent(getActivity(),MessageActivity.class));
                    break;
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Posts event 305 with the new hidden state each time the fragment's visibility changes.
        EventBus.getDefault().post(new EventMessage(305,Boolean.valueOf(hidden)));
    }
}
