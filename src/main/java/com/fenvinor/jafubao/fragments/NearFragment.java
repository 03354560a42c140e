/*
 * Shows the user's located place, a tabbed pager of store categories near it, and a join button
 * whose action depends on the account's store status. Locating starts when the views are set up,
 * when the location text is tapped, on pull-to-refresh and on some events. The location comes back
 * as an event, which sends both the category request and the store-status request. Replies return
 * through the inner handler, which builds one NearStoreFragment per category with the location in
 * its arguments and sets the join action through the shared flag field that onClick reads.
 */
package com.fenvinor.jafubao.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.CompleteUnionActivity;
import com.fenvinor.jafubao.activities.OpenStoreActivity;
import com.fenvinor.jafubao.adapters.TablayoutAdpter;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.bases.BaseFragment;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ClassifyStoreResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.LocationInfo;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.LocateUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.views.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class NearFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private ClassifyStoreResult storeResult;
    private SimpleResult isOpenOrJoinResult;
    @ViewInject(R.id.near_fragment_locate_tv)
    private TextView locationTv;
    @ViewInject(R.id.near_fragment_join)
    private TextView join;
    @ViewInject(R.id.near_fragment_tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.near_fragment_viewPager)
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private String[] titles;
    private LocateUtils locateUtils;
    @ViewInject(R.id.near_fragment_swipe)
    private VpSwipeRefreshLayout refreshLayout;
    /**
     * Assigned before the category request is sent, so refreshData always has a location to hand
     * to each page.
     */
    private LocationInfo locationInfo;
    /**
     * 0   无操作
     * 1   申请加入
     * 2   完善资料
     */
    private int flag;

    @Override
    protected void initViews() {
        locationTv.setOnClickListener(this);
        join.setOnClickListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnRefreshListener(this);
        locationTv.setText("正在定位");
        // Nothing is requested yet; the requests only go out once the location event arrives in
        // onEvent.
        locateUtils.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage message) {
        // Runs on the main thread, so it can change views directly. Key 293 carries the locate
        // result in its object, and keys 275 and 306 restart locating.
        switch (message.getKey()){
            case 293:
                if (message.getKey()==306){
                    httpUtils.httpForIsOpenOrJoin(myhandler,"3");
                }else {
                    // A null object means locating gave nothing, so the label offers a retry and
                    // no requests are sent.
                    if (message.getObject() == null) {
                        locationTv.setText("重新定位");
                    } else {
                        locationInfo = (LocationInfo) message.getObject();
                        // A missing or empty description also leaves the retry label, but the
                        // requests still go out because a location object exists.
                        if (locationInfo.getLocationdescribe() != null && !locationInfo.getLocationdescribe().equals("")) {
                            locationTv.setText(locationInfo.getLocationdescribe());
                        } else {
                            locationTv.setText("重新定位");
                        }
                        //在没有下拉刷新时显示加载框
                        if (!refreshLayout.isRefreshing()) {
                            LoadingDialog.showDialog(getActivity(), myhandler);
                        }
                        // Both requests reply to the same handler, and whichever reply comes first
                        // cancels the dialog and stops the refresh spinner.
                        httpUtils.httpForClassifyStore(myhandler);
                        httpUtils.httpForIsOpenOrJoin(myhandler,
                                "3");
                    }
                }
                break;

                case 275:
                case 306:
                    locationTv.setText("正在定位");
                    locateUtils.start();
                    break;
        }
    }

    @Override
    protected void init() {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(getContext());
        locateUtils = new LocateUtils(getContext());
    }

    private void refreshData() {
        // Rebuilds all titles and pages on each category reply, so a refresh replaces every tab.
        // Each page gets its category id under "scate_id" and the location under "location", which
        // NearStoreFragment reads in init.
        List<ClassifyStoreResult.DataBean> beanList = storeResult.getData();
        titles = new String[beanList.size()];
        list = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {

            titles[i] = beanList.get(i).getValue();
            NearStoreFragment f = new NearStoreFragment();
            Bundle b = new Bundle();
            b.putString("scate_id",beanList.get(i).getId());
            b.putSerializable("location",locationInfo);
            f.setArguments(b);
            list.add(f);
        }

        TablayoutAdpter tabLayoutAdapter = new TablayoutAdpter(getChildFragmentManager(), list, titles);
        viewPager.setAdapter(tabLayoutAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs scroll only when there are more than five: 6 categories give scrollable tabs, while
        // 5 or fewer share a fixed width.
        if (titles.length > 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.near_fragment_locate_tv:
                locationTv.setText("正在定位");
                locateUtils.start();
                break;
            case R.id.near_fragment_join:
                // flag is set by refreshData0 or by a duplicate-store error reply. With 0 a tap
                // does nothing.
                if (flag != 0) {
                    if (flag == 1) {
                        Intent intent = new Intent(getActivity(), OpenStoreActivity.class);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    } else if (flag == 2) {
                        startActivity(new Intent(getActivity(), CompleteUnionActivity.class));
                    }
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        locationTv.setText("正在定位");
        locateUtils.start();
    }

    private void refreshData0() {
        // Maps the status reply onto flag and the button label. Status 0 gives flag 1 and the
        // apply label, and -1 gives flag 2 and the complete-details label. Any other status gives
        // flag 0 and leaves the label text as it was.
        if (isOpenOrJoinResult.getStatus() == 0) {
            flag = 1;
            join.setText("申请加入");
        } else if(isOpenOrJoinResult.getStatus() == -1){
            join.setText("完善资料");
            flag = 2;
        } else {
            flag = 0;
        }
    }

    /**
     * Receives request results for the fragment. what 200 carries the request path in msg.obj and
     * the parsed reply under "result" in the data bundle, and 400 carries an error text in
     * msg.obj.
     */
    private static class Myhandler extends Handler {
        private NearFragment f;

        public Myhandler(Fragment fragment) {

            f = (NearFragment) WeakRefenceUtils.getWeakRefence(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops replies once the fragment has no activity, so its views are not touched after
            // it is detached.
            if (f.getActivity() == null) return;
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The request path in msg.obj tells which reply type was parsed and which
                    // refresh method should consume it.
                    if (msg.obj.equals("index.php?app=apidefault&act=store")) {
                        f.storeResult = (ClassifyStoreResult) msg.getData().getSerializable("result");
                        f.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiapply&act=check_store")){
                        f.isOpenOrJoinResult = (SimpleResult) msg.getData().getSerializable("result");
                        f.refreshData0();
                    }
                    if (f.refreshLayout.isRefreshing()) {
                        f.refreshLayout.setRefreshing(false);
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
                            // An error text containing the duplicate-store phrase is treated like
                            // status -1: the label and flag switch to completing details, and no
                            // toast is shown.
                            if (((String) msg.obj).contains("重复开店")) {
                                f.join.setText("完善资料");
                                f.flag = 2;
                            } else {
                                Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // The spinner is stopped on failure too; otherwise a pull-to-refresh whose
                    // requests all fail would keep spinning.
                    if (f.refreshLayout.isRefreshing()) {
                        f.refreshLayout.setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
