/*
 * Loads one article through HttpUtils.httpForContext using the fixed id "23" and shows its HTML
 * content in an AutoSplitTextView. A share button sends a registration link that carries the
 * current user's id. init fires the request with a loading dialog showing, and Myhandler stores
 * the ContextResult from the matching reply and calls refreshData to render it.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ContextResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.ShareUtils;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.views.AutoSplitTextView;

import org.xutils.view.annotation.ViewInject;

public class WinActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.win_back)
    private ImageView backIv;
    @ViewInject(R.id.win_share)
    private ImageView shareIv;
    @ViewInject(R.id.win_context)
    private AutoSplitTextView contextAuTv;
    private HttpUtils httpUtils;
    private Myhandler myhandler;
    /**
     * Set only by Myhandler; refreshData reads it and must not run before it is set.
     */
    private ContextResult contextResult;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        LoadingDialog.showDialog(this, myhandler);
        // The article id is fixed, so every visit loads the same article.
        httpUtils.httpForContext(myhandler, "23");
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_win;
    }

    @Override
    protected int setRootViewId() {
        return R.id.win_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.win_back:
                finish();
                break;
            case R.id.win_share:
                // Needs a user result already stored in BaseApplication, since the link is built
                // from its user id.
                ShareUtils.showShare(this, "", "", "", "https://mall.example/index.php?app=member&act=register&referid=" + BaseApplication.getUserResult().getData().getUser_id());
                break;
        }
    }

    /**
     * Assumes contextResult, its data and its article are all present; any null in that chain
     * throws here.
     */
    private void refreshData() {
        //content转换spanned给AutoSplitTextView设置值
        Spanned spanned = Html.fromHtml(contextResult.getData().getArticle().getContent());
        contextAuTv.setText(spanned);
    }

    private static class Myhandler extends Handler {
        private WinActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (WinActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Replies with other tags reach this point too; for them the dialog is
                    // cancelled and the text is left unchanged.
                    if (msg.obj.equals("index.php?app=apiarticle&act=view")) {
                        activity.contextResult = (ContextResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // The network check comes first, so the generic message replaces any server
                    // text; with a working network and a null msg.obj, no toast appears.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
