/*
 * Shows the subcategories of the one category passed in under the "CategoryBean" argument. init
 * reads that argument and creates the handler; initViews then requests the children of its cate_id
 * while a loading dialog is shown. The parsed reply goes into res and is reported to MyHandler as
 * 200 or 400. On 200, refreshData flattens res into a list of Entity rows shown in a three-column
 * grid.
 */
package com.fenvinor.jafubao.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.ClassifyRightAdapter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.fenvinor.jafubao.entities.ClassifyRightResult;
import com.fenvinor.jafubao.entities.Entity;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;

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

public class ClassifyRightFragment extends BaseFragment{
    @ViewInject(R.id.classify_right_recycleview)private RecyclerView recyclerView;
    /**
     * The flat row list given to ClassifyRightAdapter. The first Entity argument is 0 for the
     * cate_logo row, 1 for each top-level entry and 2 for each child.
     */
    private ArrayList<Entity> entities;
    private ClassifyRightAdapter adapter;
    private MyHandler myHandler;
    private ClassifyRightResult res;
    private ClassifyResult.CategoryBean bean;
    @Override
    protected void initViews() {
        // Needs bean, which init reads from the arguments; it is null until then.
        httpForClassifyDetail(bean.getCate_id());
    }

    /**
     * Not static, so handleMessage calls refreshData directly on the enclosing fragment instance.
     */
    private class MyHandler extends Handler {
        private WeakReference<Fragment> reference;
        private ClassifyRightFragment fragment;
        public MyHandler(Fragment f) {
            reference = new WeakReference<>(f);
            fragment = (ClassifyRightFragment)reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    // Closes the dialog opened in httpForClassifyDetail before the grid is built.
                    LoadingDialog.cancel();
                    refreshData();
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    private void refreshData() {
        // Rebuilt from scratch on every success. For example, two entries with 3 and 0 children
        // give row types 0, 1, 2, 2, 2, 1, plus the trailing 1 added below: 7 rows in all.
        entities = new ArrayList<Entity>();
        entities.add(new Entity(0,bean.getCate_logo()));
        List<ClassifyRightResult.DataBean> beanList = res.getData();
        for (int i = 0; i<beanList.size();i++){
            ClassifyRightResult.DataBean b = beanList.get(i);
            entities.add(new Entity(1,b));
            for (int j = 0 ;j<b.getChildren().size();j++){
                entities.add(new Entity(2,b.getChildren().get(j)));
            }
        }
        // Always appends one empty DataBean as a final type-1 row, even when res has no entries.
        entities.add(new Entity(1,new ClassifyRightResult.DataBean()));
        // Three columns; no span sizes are set in this method.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false));
        adapter = new ClassifyRightAdapter(entities,getContext());
        recyclerView.setAdapter(adapter);
    }
    private void httpForClassifyDetail(String parent_id) {
        // Opened before the request. Both handler branches cancel it, so a reply of either kind
        // closes it.
        LoadingDialog.showDialog(getActivity(),myHandler);
        RequestParams params = new RequestParams("https://shop.example/index.php?app=apidefault&act=getchildc");
        Map<String,String> map = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        Log.i("M-TAG","parent_id  "+parent_id);
        // parent_id and time go both into params and into the signed map; sign is added to params
        // only after signing.
        map.put("parent_id",parent_id);
        map.put("time",time+"");
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> entry = set.iterator();
        while (entry.hasNext()){
            Map.Entry<String, String> m = entry.next();
            params.addBodyParameter(m.getKey(),m.getValue());
        }
        String sign = Sign.getSign(map);
        params.addBodyParameter("sign", sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","classifyright "+s);
                // Only status 0 leads to refreshData; any other status is handled like a failed
                // request.
                res = GsonUtils.getResult(ClassifyRightResult.class,s);
                Message message = new Message();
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
                Log.i("M-TAG","err");
                Message message = new Message();
                // obj is set, but the 400 branch never reads it.
                message.obj="index.php?app=apidefault&act=getchildc";
                message.what=400;
                myHandler.sendMessage(message);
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
    protected void init(){
        myHandler = new MyHandler(this);
        // Uses the same key ClassifyFragment uses when it builds this fragment. If no arguments
        // were set, getArguments() returns null.
        bean = (ClassifyResult.CategoryBean) getArguments().getSerializable("CategoryBean");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_right;
    }

}
