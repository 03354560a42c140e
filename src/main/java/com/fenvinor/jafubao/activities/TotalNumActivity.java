/*
 * Requests a member list with the fixed argument "3" behind a loading dialog and shows the first
 * inner list of the response in a vertical RecyclerView. Myhandler applies only the matching
 * success response, then refreshData builds a new adapter; a failure shows a toast and leaves the
 * list empty; Back finishes the screen.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.TotalNumAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.TotalNumresult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 总人数
 */

public class TotalNumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last matching success response, assigned by Myhandler right before refreshData.
     */
    private TotalNumresult totalNumresult;

    private TotalNumAdapter totalNumAdapter;

    @ViewInject(R.id.union_num_back)
    private ImageView backIv;

    @ViewInject(R.id.union_num_recycleview)
    private RecyclerView recyclerView;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    @Override
    protected void init(Bundle savedInstanceState) {

        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);

        LoadingDialog.showDialog(this, myhandler);

        // The argument is always the string "3"; the reply comes back through myhandler.
        httpUtils.httpForTotalNum(myhandler, "3");
    }

    @Override
    protected void initViews() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_union_total_num;
    }

    @Override
    protected int setRootViewId() {
        return R.id.union_num_root;
    }

    /**
     * Builds a fresh adapter from the first inner list in data; an empty outer list makes get(0)
     * throw.
     */
    private void refreshData() {

        List<TotalNumresult.DataBean> beanList = totalNumresult.getData().get(0);

        totalNumAdapter = new TotalNumAdapter(TotalNumActivity.this, beanList);
        recyclerView.setAdapter(totalNumAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.union_num_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Routes HttpUtils results by msg.what, with 200 meaning success and 400 meaning failure;
     * other codes are ignored.
     */
    private static class Myhandler extends Handler {
        private TotalNumActivity target;

        public Myhandler(Activity activity) {
            target = (TotalNumActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: //成功
                    LoadingDialog.cancel(); //取消动画
                    // The result is applied only when msg.obj is this screen's endpoint path.
                    if (msg.obj.equals("index.php?app=apirefer&act=wssl")) {
                        target.totalNumresult = (TotalNumresult) msg.getData().getSerializable("result");
                        target.refreshData();
                    }

                    break;

                case 400: //失败
                    LoadingDialog.cancel(); //取消动画
                    // Connectivity is checked first, so an offline failure shows the fixed notice
                    // and skips the msg.obj text.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) { //网络不可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
