/*
 * Shows one store's goods categories in a list and hands the chosen category back to the activity
 * that opened this screen. init reads the store_id extra and creates the handler and the HTTP
 * helper. initViews shows a loading dialog and sends the category request, and the reply arrives
 * on Myhandler. When a what 200 message carries the category request path, the handler stores the
 * result and calls refreshData, which binds the list and only then enables item clicks. Picking an
 * item or the "all" row sets result code 100 with a cate_id extra, while back finishes without
 * setting a result.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.GoodsClassifyAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.GoodsClassifyResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Function :商品分类
 */
public class GoodsClassifyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    @ViewInject(R.id.goods_classify_back)
    private ImageView backIv;

    @ViewInject(R.id.goods_classify_all)
    private PercentRelativeLayout allPr;

    @ViewInject(R.id.goods_classify_listview)
    private ListView listView;

    private Myhandler myhandler;

    private HttpUtils httpUtils;

    private String store_id;

    private GoodsClassifyResult goodsClassifyResult;

    private List<GoodsClassifyResult.DataBean> beanList;

    private GoodsClassifyAdapter goodsClassifyAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        // store_id is null if the caller sent no extra; it is passed unchanged to the category
        // request.
        store_id = getIntent().getStringExtra("store_id");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        allPr.setOnClickListener(this);
        // The dialog is shown before the request starts, and both the 200 and 400 branches of the
        // handler call cancel to close it.
        LoadingDialog.showDialog(this,myhandler);
        httpUtils.httpForStoreGoodsClassify(myhandler,store_id);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_goods_classify;
    }

    @Override
    protected int setRootViewId() {
        return R.id.goods_classify_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goods_classify_back:
                finish();
                break;
            // The whole-store entry returns an empty cate_id under the same result code 100 that a
            // real category uses, so the caller tells them apart only by the value.
            case R.id.goods_classify_all:
                Intent intent = new Intent();
                intent.putExtra("cate_id", "");
                setResult(100, intent);
                finish();
                break;
        }
    }

    /**
     * Must run only after the handler has set goodsClassifyResult. The item listener is attached
     * here, after beanList is filled, so a tap can never index into a null list.
     */
    private void refreshData(){
        beanList = goodsClassifyResult.getData();
        goodsClassifyAdapter = new GoodsClassifyAdapter(this,beanList);
        listView.setAdapter(goodsClassifyAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes beanList directly, which lines up with the rows because the adapter was
        // built from this same list instance.
        intent.putExtra("cate_id", beanList.get(position).getId());
        setResult(100, intent);
        finish();
    }

    /**
     * Receives the HTTP helper's replies on the main thread and writes them into the activity's
     * fields.
     */
    private static class Myhandler extends Handler {

        private GoodsClassifyActivity classifyActivity;

        public Myhandler(Activity activity) {
            classifyActivity = (GoodsClassifyActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // obj is compared with the request path so that replies to other requests on
                    // this handler are ignored. equals is called on obj itself, so obj must be
                    // non-null on this path.
                    if (msg.obj.equals("index.php?app=apistore&act=scategory")){
                        classifyActivity.goodsClassifyResult = (GoodsClassifyResult) msg.getData().getSerializable("result");
                        classifyActivity.refreshData();
                    }
                    break;

                case 400:
                    LoadingDialog.cancel();
                    // Network availability is checked first, so a missing connection gets its own
                    // toast instead of the text in msg.obj.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj != null){
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
