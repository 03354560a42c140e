/*
 * Shows one help article picked by its title. init maps the title from the launching intent to an
 * article id, shows a loading dialog and requests that article. The handler stores the reply, and
 * refreshData renders the article's HTML content as plain text in contextTv. The title itself is
 * shown in titleTv, and the back icon finishes the screen.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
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

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ProblemActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.problem_back)
    private ImageView backIv;
    @ViewInject(R.id.problem_webview)
    private WebView webView;
    @ViewInject(R.id.problem_title)
    private TextView titleTv;
    @ViewInject(R.id.problem_context)
    private TextView contextTv;
    private String title;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private ContextResult contextResult;
    // Article ids, paired by index with the titles in keys
    private int[] values = {24, 27, 28, 29, 30, 32, 33};
    /**
     * Must be the same length as values and in matching order, because the loop in init indexes
     * both arrays with one counter.
     */
    private String[] keys = {"充值说明", "关于家付宝", "转股说明", "常见问题", "客服服务", "等级说明", "开店协议"};
    private Map<String, Integer> map;
    private int article_id;

    @Override
    protected void init(Bundle savedInstanceState) {
        map = new HashMap<>();
        // The loop runs to values.length and reads keys at the same index, so keys needs at least
        // as many entries.
        for (int i = 0; i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The title extra must equal one of the keys exactly for the lookup to yield an id. For
        // example, "常见问题" is at index 3 and maps to 29.
        article_id = map.get(title);
        httpUtils = new HttpUtils(this);
        myhandler = new Myhandler(this);
        LoadingDialog.showDialog(this, myhandler);
        // The id is sent as a string, and the reply comes back to myhandler under the article
        // path.
        httpUtils.httpForContext(myhandler, article_id + "");
    }

    @Override
    protected void initViews() {
        titleTv.setText(title);
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_problem;
    }

    @Override
    protected int setRootViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.problem_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Html.fromHtml parses the article markup, and toString keeps only its text, so links, bold
     * text and other formatting are dropped from what contextTv shows.
     */
    private void refreshData() {
        String s = contextResult.getData().getArticle().getContent();
        Spanned str = Html.fromHtml(s);
        contextTv.setText(str.toString());
    }

    private static class Myhandler extends Handler {
        private ProblemActivity problemActivity;

        public Myhandler(Activity activity) {
            this.problemActivity = (ProblemActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Only the article-view path is handled. Any other successful reply just
                    // closes the dialog.
                    if (msg.obj.equals("index.php?app=apiarticle&act=view")) {
                        problemActivity.contextResult = (ContextResult) msg.getData().getSerializable("result");
                        problemActivity.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    // If the network is down the toast says so. Otherwise it shows the server's
                    // message with "！" appended, or nothing when there is no message.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null) {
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
