/*
 * Shows a two-pane category screen: a vertical list of categories, and a ClassifyRightFragment for
 * the chosen category in the classify_replace frame. initViews and each pull-to-refresh call
 * httpForClissify, which posts a signed request, stores the parsed reply in res and reports 200 or
 * 400 to MyHandler. On 200 the handler calls refeshData, which rebuilds the list and shows the
 * first category. Tapping an entry calls OnItem, which reads the same res and manager, so a
 * successful load must have happened before any tap.
 */
package com.fenvinor.jafubao.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.MessageActivity;
import com.fenvinor.jafubao.activities.SearchActivity;
import com.fenvinor.jafubao.adapters.ClassifyAdapter;
import com.fenvinor.jafubao.adapters.ClassifyAdapter0;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,ClassifyAdapter0.OnItemClick{
    @ViewInject(R.id.classify_listview)private RecyclerView recyclerView;
    @ViewInject(R.id.classify_swipe)private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.classify_msg)private PercentRelativeLayout msg;
    @ViewInject(R.id.home_fragmnet_search_bg)private PercentRelativeLayout search;
    @ViewInject(R.id.classify_replace)private FrameLayout replace;

    private ArrayList<String> list;
    private ClassifyAdapter classifyAdapter;
    /**
     * The last parsed reply, written in onSuccess and read by refeshData and OnItem. A later
     * refresh replaces it, and the positions OnItem receives index into its category list.
     */
    private ClassifyResult res;
    private MyHandler myHandler;
    private FragmentTransaction transaction;
    /**
     * Set only in refeshData, so OnItem depends on at least one successful load having gone
     * through refeshData.
     */
    private FragmentManager manager;
    private ClassifyAdapter0 adapter0;
    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        search.setOnClickListener(this);
        msg.setOnClickListener(this);
        httpForClissify();
    }

    @Override
    protected void init(){
        // The no-argument Handler constructor binds to the Looper of the thread that runs init, so
        // handleMessage runs on that thread.
        myHandler = new MyHandler(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }


    @Override
    public void onClick(View vi) {
        // Both a stored token and a loaded user must be present; otherwise a click on either view
        // does nothing.
        Token token = GsonUtils.getToken(getContext());
        if (token != null && BaseApplication.getUserResult() != null){
            switch (vi.getId()){
                case R.id.home_fragmnet_search_bg:
                    startActivity(new Intent(getActivity(),SearchActivity.class));
                    break;
                case R.id.classify_msg:
                    startActivity(new Intent(getActivity(),MessageActivity.class));
                    break;
            }
            return;
        }
    }

    private void refeshData() {
        final List<ClassifyResult.CategoryBean> beanList = res.getCategory();
        // Each successful load builds a new layout manager and adapter, replacing the previous
        // adapter along with any selection set on it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter0 = new ClassifyAdapter0(getContext(),beanList,this);
        recyclerView.setAdapter(adapter0);
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        Bundle bundle  = new Bundle();
        // With an empty category list no pane is placed, so whatever right pane was shown before
        // stays in the frame.
        if (res != null && res.getCategory().size() != 0){
            // The category travels as a Serializable argument. ClassifyRightFragment reads it back
            // under the same key in its init.
            bundle.putSerializable("CategoryBean", res.getCategory().get(0));
            ClassifyRightFragment rightFragment = new ClassifyRightFragment();
            rightFragment.setArguments(bundle);
            transaction.replace(R.id.classify_replace,rightFragment);
            // The reply may come after the state is saved (another screen opened): the pane is
            // still shown on coming back, and a restored screen asks for the categories again.
            transaction.commitAllowingStateLoss();
       }
    }

    @Override
    public void onRefresh() {
        httpForClissify();
    }

    @Override
    public void OnItem(int i) {
        // Marks position i and redraws the whole list, so both the old and the new selected rows
        // update.
        adapter0.setCurrentItem(i);
        adapter0.notifyDataSetChanged();

        // Starts a fresh transaction on each tap, because a FragmentTransaction can be committed
        // only once. Unlike refeshData, this uses commit(), which throws IllegalStateException if
        // called after the state has been saved.
        transaction = manager.beginTransaction();
        ClassifyRightFragment rightFragment = new ClassifyRightFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CategoryBean", res.getCategory().get(i));
        rightFragment.setArguments(bundle);
        transaction.replace(R.id.classify_replace,rightFragment);
        transaction.commit();
    }

    public void httpForClissify(){
        RequestParams params = new RequestParams("https://shop.example/index.php?app=apidefault&act=getcategory");
        Map<String,String> map = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        map.put("time",time+"");
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> entry = set.iterator();
        while (entry.hasNext()){
            Map.Entry<String, String> m = entry.next();
            params.addBodyParameter(m.getKey(),m.getValue());
        }
        // The signature is computed over map after its entries were copied into params. The sign
        // value goes only into params, so the signature covers time but not itself.
        String sign = Sign.getSign(map);
        params.addBodyParameter("sign", sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","classify  "+s);
                // res is replaced before the message is sent, so the handler and any later OnItem
                // call see this reply.
                res = GsonUtils.getClasifyResult(s);
                Message message = new Message();
                // Tags the message with the request path; the 200 branch checks this tag before
                // calling refeshData.
                message.obj = "index.php?app=apidefault&act=getcategory";
                // Only status 0 counts as success; any other status takes the same 400 path as a
                // network error.
                if (res.getStatus() == 0){
                    message.what=200;
                }else {
                    message.what=400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Sent with no obj, which is enough because the 400 branch never reads obj.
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

    private static class MyHandler extends Handler {
        private ClassifyFragment f;

        public MyHandler(Fragment fragment) {
            WeakReference<Fragment> reference = new WeakReference<>(fragment);
            f = (ClassifyFragment)reference.get();
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops once the fragment has no activity, since both branches below use its views or
            // context.
            if (f.getActivity() == null) return;
            switch (msg.what){
                case 200:
                    if (msg.obj.equals("index.php?app=apidefault&act=getcategory")){
                        f.refeshData();
                    }
                    // Clears the pull-to-refresh spinner on both outcomes, so a failed refresh
                    // does not keep spinning.
                    if (f.refreshLayout.isRefreshing()){
                        f.refreshLayout.setRefreshing(false);
                    }
                    break;
                case 400:
                    Log.i("M-TAG","fail");
                    // Cancels the shared loading dialog, which ClassifyRightFragment opens with
                    // LoadingDialog.showDialog.
                    LoadingDialog.cancel();
                    // The toast appears only when no network is available; a failed reply over a
                    // working network ends without a message.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }
                    if (f.refreshLayout.isRefreshing()){
                        f.refreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    }
}
