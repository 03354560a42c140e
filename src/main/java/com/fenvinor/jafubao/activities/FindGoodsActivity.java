/*
 * Loads a category list over the network and turns it into one tab per category, each tab a
 * FindGoodsFragment that is given its cate_id. init shows the loading dialog and starts the
 * request with myhandler. A 200 reply stores the ClassifyResult in a static field and calls
 * refreshData, which builds the fragments, titles, pager adapter and tabs, and only then shows the
 * tab strip. A 400 reply only closes the dialog, with a toast when the network is unavailable.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.TablayoutAdpter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.fenvinor.jafubao.fragments.FindGoodsFragment;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 找好货页面
 * OnClick
 * OnPageChange
 */

public class FindGoodsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {//找好货
    @ViewInject(R.id.find_goods_back)
    private ImageView back;//返回
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    /**
     * Static, so it is shared by every instance of this activity; the handler writes it just
     * before refreshData reads it.
     */
    private static ClassifyResult classifyResult;//发现和好货列表
    @ViewInject(R.id.find_goods_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.find_goods_tabLayout)
    private TabLayout tabLayout;
    private TablayoutAdpter tabLayoutAdapter;
    /**
     * titles and list are filled in step, so titles[i] is the tab label for list.get(i).
     */
    private String[] titles;
    private ArrayList<Fragment> list;

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
        // The dialog is shown before the request so that it covers the whole classify load; the
        // 200 and 400 branches below cancel it.
        LoadingDialog.showDialog(this, myhandler);//显示加载页面
        httpUtils.httpForClassify(myhandler);//发网络请求获取内容
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);//注册点击事件
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_find_goods;
    }

    @Override
    protected int setRootViewId() {
        return R.id.find_goods_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_goods_back: {
                finish();
                break;
            }
        }
    }

    /**
     * The page-change callbacks are empty, so the listener registered in refreshData changes no
     * state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private static class Myhandler extends Handler {
        private FindGoodsActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (FindGoodsActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: {
                    LoadingDialog.cancel();//取消加载页面
                    // The parsed result travels in the message Bundle under the key "result".
                    classifyResult = (ClassifyResult) msg.getData().getSerializable("result");//获取发现好货列表
                    activity.refreshData();
                    break;
                }
                case 400: {
                    LoadingDialog.cancel();
                    // When the network is available a 400 shows nothing; the dialog is only
                    // closed.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {//网络不可用
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds one fragment per category; for example 3 categories give 3 fragments and titles[0] to
     * titles[2], each fragment's Bundle holding that category's cate_id.
     */
    private void refreshData(){
        list = new ArrayList<>();
        List<ClassifyResult.CategoryBean> beanList = classifyResult.getCategory();
        titles = new String[beanList.size()];
        for (int i = 0; i < beanList.size() ; i++) {
            FindGoodsFragment goodsFragment = new FindGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cate_id",beanList.get(i).getCate_id());
            goodsFragment.setArguments(bundle);
            list.add(goodsFragment);
            titles[i] = beanList.get(i).getCate_name();
        }

        // setupWithViewPager builds its tabs from the pager's adapter, so the adapter is set on
        // the ViewPager first.
        tabLayoutAdapter  = new TablayoutAdpter(getSupportFragmentManager(),list,titles);
        viewPager.setAdapter(tabLayoutAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets any number of categories fit, with the strip scrolling instead of
        // squeezing the tabs.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager.setOnPageChangeListener(this);
        tabLayout.setVisibility(View.VISIBLE);
    }
}
