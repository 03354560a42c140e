/*
 * Shows one article: the article id from the launching intent drives a request, and Myhandler
 * routes its reply into refreshData, which fills in the title, the content, the date with the view
 * count, and the logo image. The request is sent from initViews, using the handler and HttpUtils
 * built in init.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.NewsResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ViewInject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private String article_id;
    @ViewInject(R.id.news_detail_title)
    private TextView titleTv;
    @ViewInject(R.id.news_detail_context)
    private TextView contextTv;
    @ViewInject(R.id.news_detail_img)
    private ImageView imgIv;
    @ViewInject(R.id.news_detail_time)
    private TextView timeTv;
    @ViewInject(R.id.news_detail_back)
    private ImageView backIv;
    @ViewInject(R.id.news_detail_home)
    private ImageView homeiv;
    private NewsResult newsResult;
    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private NewsResult.DataBean.ArticleBean articleBean;

    @Override
    protected void init(Bundle savedInstanceState) {
        article_id = getIntent().getStringExtra("article_id");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        homeiv.setOnClickListener(this);
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForNews(myhandler, article_id);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected int setRootViewId() {
        return R.id.news_detail_root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_detail_back:
                finish();
                break;
            case R.id.news_detail_home:
                // This case has no break, but as the last case it simply ends the switch.
                startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Static nested handler that keeps whatever WeakRefenceUtils.getWeakRefence returns, cast to
     * this activity.
     */
    private static class Myhandler extends Handler {

        private NewsDetailActivity newsDetailActivity;

        public Myhandler(Activity activity) {
            newsDetailActivity = (NewsDetailActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // Only the article-view reply is handled; obj holds the request path and the
                    // parsed NewsResult sits in the data bundle under "result".
                    if (msg.obj.equals("index.php?app=apiarticle&act=view")) {
                        newsDetailActivity.newsResult = (NewsResult) msg.getData().getSerializable("result");
                        newsDetailActivity.refreshData();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        // When the network is up, a non-null obj is taken as the error text and
                        // shown with an exclamation mark added.
                        if (msg.obj != null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 281 only logs here because this screen has no list to stop.
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    break;
            }
        }
    }

    private void refreshData() {
        articleBean = newsResult.getData().getArticle();
        Log.i("M-TAG",""+(articleBean==null));
        // If there is no article, the views are left as they were.
        if (articleBean == null)
            return;
        titleTv.setText(articleBean.getTitle());
        contextTv.setText(articleBean.getContent());
        // add_time is in seconds; append "000" to get milliseconds
        String time = articleBean.getAdd_time() + "000";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Long.valueOf throws if add_time is not all digits. For a 10-digit seconds value, the
        // appended zeros give the 13-digit milliseconds value that SimpleDateFormat.format takes
        // as a Number, shown as year-month-day.
        String format = sdf.format(Long.valueOf(time));
        // The line ends with the article's view count after a label.
        String s = format + " 浏览量:" + articleBean.getView();
        timeTv.setText(s);
        contextTv.setText(articleBean.getContent());
        // GlideManager loads the logo URL into the image view.
        GlideManager.load(articleBean.getArticle_logo(), imgIv);
    }
}
