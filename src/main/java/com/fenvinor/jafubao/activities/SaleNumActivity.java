/*
 * Requests union sales figures and lists them with TotalNumAdapter. init shows the loading dialog
 * and sends one request. Myhandler checks that the reply is for the wsxl path, stores the parsed
 * TotalNumresult and calls refreshData, which builds a new adapter from the first group of the
 * data. There is no paging or refresh, so each opening of the screen makes one request.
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
 * 联盟销量: the union sales per region, listed like the union totals.
 */

public class SaleNumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the latest reply between Myhandler and refreshData.
     */
    private TotalNumresult totalNumresult;

    private TotalNumAdapter totalNumAdapter;

    @ViewInject(R.id.sale_num_back)
    private ImageView backIv;

    @ViewInject(R.id.sale_num_recycleview)
    private RecyclerView recyclerView;

    private Myhandler myhandler;
    private HttpUtils httpUtils;

    @Override
    protected void init(Bundle savedInstanceState) {

        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);

        // Cancelable: if the user backs out, myhandler gets 250 and its default case takes it.
        LoadingDialog.showDialog(this, myhandler);

        // "3" is the union type, as TotalNumActivity sends; the online sales use "1"
        httpUtils.httpForSaleNum(myhandler, "3");
    }

    @Override
    protected void initViews() {

        // The layout manager is set here, while the adapter only arrives with the reply.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sale_num;
    }

    @Override
    protected int setRootViewId() {
        return R.id.sale_num_root;
    }

    /**
     * Shows the first group of the response, as TotalNumActivity does.
     */
    private void refreshData() {

        // getData() is a list of groups and only index 0 is read; an empty list throws
        // IndexOutOfBoundsException here.
        List<TotalNumresult.DataBean> beanList = totalNumresult.getData().get(0);

        // A fresh adapter on each reply, so a second reply replaces the rows rather than adding to
        // them.
        totalNumAdapter = new TotalNumAdapter(SaleNumActivity.this, beanList);
        recyclerView.setAdapter(totalNumAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sale_num_back:
                finish();
                break;
            default:
                break;
        }
    }

    private static class Myhandler extends Handler {
        private SaleNumActivity target;

        public Myhandler(Activity activity) {
            target = (SaleNumActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: //成功
                    LoadingDialog.cancel(); //取消动画
                    // Only the wsxl reply is read as a TotalNumresult; other paths on this handler
                    // are ignored.
                    if (msg.obj.equals("index.php?app=apirefer&act=wsxl")) {
                        target.totalNumresult = (TotalNumresult) msg.getData().getSerializable("result");
                        target.refreshData();
                    }

                    break;

                case 400: //失败
                    LoadingDialog.cancel(); //取消动画
                    // The break inside skips the server's message when the network is down, so
                    // only one toast appears.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) { //网络不可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A failure that carries no message shows no toast.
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
