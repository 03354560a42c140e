/*
 * Loads one article from the server and shows its body as text, with a back button. init builds
 * HttpUtils and the handler, shows the loading dialog and requests the article by ARTICLE_ID.
 * Myhandler receives the reply on the main thread, stores it in contextResult and calls
 * refreshData to fill the text view. On failure only a toast is shown and the text stays empty.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.ContextResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 区域代理: for a user who is no agent yet, the article on the agent levels and how to reach them.
 */
public class RegionalAgentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.regional_agent_back)
    private ImageView backIv;

    @ViewInject(R.id.regional_agent_context)
    private TextView contextTv;

    private Myhandler myhandler;
    private HttpUtils httpUtils;
    /**
     * Set by Myhandler just before refreshData reads it.
     */
    private ContextResult contextResult;

    /**
     * The "等级说明" article of ProblemActivity's list.
     */
    private static final String ARTICLE_ID = "32";

    @Override
    protected void init(Bundle savedInstanceState) {
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
        // Cancelable: backing out sends 250 to myhandler, which falls to its default case.
        LoadingDialog.showDialog(this, myhandler);
        // The reply is posted to myhandler with the request path in msg.obj.
        httpUtils.httpForContext(myhandler, ARTICLE_ID);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_regional_agent;
    }

    @Override
    protected int setRootViewId() {
        return R.id.regional_agent_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regional_agent_back:
                finish();
                break;
            default:
                break;
        }
    }

    // The article's HTML shown as plain text, as ProblemActivity shows it
    private void refreshData() {
        String s = contextResult.getData().getArticle().getContent();
        // Html.fromHtml parses the tags and toString keeps only the text, so links and styling are
        // dropped.
        contextTv.setText(Html.fromHtml(s).toString());
    }

    /**
     * Static, so the handler class holds no implicit reference to the activity and reaches it only
     * through target.
     */
    private static class Myhandler extends Handler {
        private RegionalAgentActivity target;

        public Myhandler(Activity activity) {
            target = (RegionalAgentActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Matches the article view path, so the reply to another request is not read
                    // as a ContextResult.
                    if (msg.obj.equals("index.php?app=apiarticle&act=view")) {
                        target.contextResult = (ContextResult) msg.getData().getSerializable("result");
                        target.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // A missing network is reported instead of the server's message.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj != null) {
                        Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
