/*
 * Lists the stores of one category near a given location in a vertical list. NearFragment supplies
 * the category id and location as arguments, init sends the request at once, and the handler
 * passes the reply to refreshData. Pull-to-refresh and load-more are both turned off, so each
 * instance fills its list from that single request.
 */
package com.fenvinor.jafubao.fragments;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.NearStoreAdapter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.LocationInfo;
import com.fenvinor.jafubao.entities.NearStoreResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class NearStoreFragment extends BaseFragment{
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private NearStoreResult nearStoreResult;
    private NearStoreAdapter nearStoreAdapter;
    @ViewInject(R.id.near_store_recycleveiw)
    private XRecyclerView recyclerView;
    private String scate_id;
    private LocationInfo locationInfo;

    @Override
    protected void initViews() {
        // With both gestures disabled, the request sent from init is the only source of rows.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void init() {
        // Requires arguments holding "scate_id" and a non-null "location". Without them the
        // location call below fails.
        scate_id = getArguments().getString("scate_id");
        locationInfo= (LocationInfo) getArguments().getSerializable("location");
        myhandler =  new Myhandler(this);
        httpUtils = new HttpUtils(context);
        // Latitude, longitude and the category id are passed straight through. The reply reaches
        // the handler below.
        httpUtils.httpForNearStore(myhandler, locationInfo.getLatitude(), locationInfo.getLontitude(), scate_id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_store;
    }

    /**
     * A new layout manager and adapter are built for each reply, so rows are replaced rather than
     * appended.
     */
    private void refreshData(){
        List<NearStoreResult.DataBean> beanList = nearStoreResult.getData();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL,false));
        nearStoreAdapter = new NearStoreAdapter(context,beanList);
        recyclerView.setAdapter(nearStoreAdapter);
    }

    private static class Myhandler extends Handler {
        private NearStoreFragment f;

        public Myhandler(Fragment fragment) {

            f = (NearStoreFragment) WeakRefenceUtils.getWeakRefence(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Only a success reply for the nearby-store path is shown. Other success paths
                    // are ignored.
                    if (msg.obj.equals("index.php?app=apimapstore&act=index")){
                        f.nearStoreResult = (NearStoreResult) msg.getData().getSerializable("result");
                        f.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // On failure the toast says either that the network is down or shows the
                    // server's text with an appended mark.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null){
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
