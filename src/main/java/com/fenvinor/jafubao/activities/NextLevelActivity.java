/*
 * Lists next-level entries: init shows the loading dialog and requests them through HttpUtils,
 * then Myhandler matches the reply by request path and hands the parsed NextLevelResult to
 * refreshData, which builds a NextlevelAdapter for the vertical list. On failure the handler
 * closes the dialog and toasts either a network message or the server's text.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.NextlevelAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.NextLevelResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class NextLevelActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.next_level_back)
    private ImageView backIv;
    @ViewInject(R.id.next_level_recycleview)
    private RecyclerView recyclerView;

    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private NextLevelResult nextLevelResult;
    private List<NextLevelResult.DataBean> beanList;
    private NextlevelAdapter nextlevelAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
        LoadingDialog.showDialog(this,myhandler);
        httpUtils.httpForNextLevel(myhandler);
    }

    @Override
    protected void initViews() {
        // No adapter is set here; the list stays empty until refreshData attaches one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_next_level;
    }

    @Override
    protected int setRootViewId() {
        return R.id.next_level_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next_level_back:
                finish();
                break;

        }
    }

    /**
     * Static nested handler that keeps whatever WeakRefenceUtils.getWeakRefence returns, cast to
     * this activity, and updates it directly.
     */
    private static class Myhandler extends Handler {

        private NextLevelActivity nextLevelActivity;
        public Myhandler(Activity activity) {
            nextLevelActivity = (NextLevelActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // obj carries the request path; only the next-level reply is used, and its
                    // parsed result is taken from the data bundle under "result".
                    if (msg.obj.equals("index.php?app=apirefer&act=nextregion")) {
                        nextLevelActivity.nextLevelResult = (NextLevelResult) msg.getData().getSerializable("result");
                        nextLevelActivity.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // An unavailable network takes priority over any server message; otherwise a
                    // non-null obj is shown with an exclamation mark added.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private void refreshData() {
        // getData returns a list of lists, and only the first inner list is shown; an empty outer
        // list makes get(0) throw IndexOutOfBoundsException.
        beanList = nextLevelResult.getData().get(0);
        // A new adapter is built each time a reply arrives and replaces any earlier one.
        nextlevelAdapter = new NextlevelAdapter(this,beanList);
        recyclerView.setAdapter(nextlevelAdapter);
    }
}
