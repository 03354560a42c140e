/*
 * Shows an online sales ranking with two tabs, number and sales. init loads the number ranking
 * behind a loading dialog. Tapping a tab recolours the two labels to mark it, shows the dialog
 * again and requests that ranking, always with the argument "1". Myhandler takes a 200 reply from
 * either ranking path into the shared totalNumresult field, and refreshData builds a new adapter
 * from it, so each reply replaces the whole list. A failure only closes the dialog and shows a
 * toast, and the earlier rows stay in place.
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
import android.widget.TextView;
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
 * 线上销售排行
 */

public class OnlineStoreNumActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.online_num_back)
    private ImageView backIv;
    @ViewInject(R.id.online_num_num)
    private TextView numTv;
    @ViewInject(R.id.online_num_sales)
    private TextView salesTv;
    @ViewInject(R.id.online_num_recycleview)
    private RecyclerView recyclerView;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private TotalNumresult totalNumresult;
    private TotalNumAdapter totalNumAdapter;
    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler=new Myhandler(this);
        httpUtils=new HttpUtils(this);
        LoadingDialog.showDialog(this,myhandler);
        httpUtils.httpForTotalNum(myhandler,"1");
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        numTv.setOnClickListener(this);
        salesTv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_online_store_num;
    }

    @Override
    protected int setRootViewId() {
        return R.id.online_num_root;
    }



    /**
     * Handles HTTP replies by msg.what, 200 for success and 400 for failure; owner is the activity
     * returned by WeakRefenceUtils, and it receives the parsed result.
     */
    private static class Myhandler extends Handler{
        private OnlineStoreNumActivity owner;
        public Myhandler(Activity activity) {
            owner= (OnlineStoreNumActivity) WeakRefenceUtils.getWeakRefence(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    LoadingDialog.cancel();
                    // msg.obj holds the request path; both ranking paths parse into
                    // TotalNumresult, so either reply fills the same list.
                    if (msg.obj.equals("index.php?app=apirefer&act=wssl")||msg.obj.equals("index.php?app=apirefer&act=wsxl")){
                        owner.totalNumresult= (TotalNumresult) msg.getData().getSerializable("result");
                        owner.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // With no network the toast says so; otherwise it shows msg.obj as the failure
                    // text, and it shows nothing when that is null.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    else if(msg.obj!=null)
                        Toast.makeText(BaseApplication.getAppContext(),msg.obj+"！",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.online_num_back:
                finish();
                break;
            case R.id.online_num_num:
                // The chosen tab gets main_color and the other gets textdefaultcolor; only the
                // colours mark the selection, and no tab state is stored.
                numTv.setTextColor(getResources().getColor(R.color.main_color));
                salesTv.setTextColor(getResources().getColor(R.color.textdefaultcolor));
                LoadingDialog.showDialog(this,myhandler);
                httpUtils.httpForTotalNum(myhandler,"1");
                break;
            case R.id.online_num_sales:
                salesTv.setTextColor(getResources().getColor(R.color.main_color));
                numTv.setTextColor(getResources().getColor(R.color.textdefaultcolor));
                LoadingDialog.showDialog(this,myhandler);
                httpUtils.httpForSaleNum(myhandler,"1");
                break;
            default:break;
        }
    }

    /**
     * Rebuilds the list from totalNumresult, whose getData() is a list of lists; for example, data
     * [[a,b],[c]] shows rows a and b only.
     */
    private void refreshData(){
        // Only the first inner list of data is shown; empty data leaves the adapter's placeholder row.
        List<TotalNumresult.DataBean> beanList=totalNumresult.getData().isEmpty()?null:totalNumresult.getData().get(0);
        // A fresh adapter each time means switching tabs swaps every row rather than merging them.
        totalNumAdapter=new TotalNumAdapter(this, beanList);
        recyclerView.setAdapter(totalNumAdapter);

    }
}
