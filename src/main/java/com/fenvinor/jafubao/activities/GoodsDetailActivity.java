/*
 * Loads and shows one product: an image banner, prices, shipping, sales, store, a parameter text,
 * an HTML description in a WebView and the newest review. initViews sends two requests with the
 * goods_id extra: the detail and page "1" of the reviews. Both replies come back through
 * Myhandler, which tells them apart by the request path in msg.obj and calls refreshData or
 * evaluateRefresh. The buy, add and collect listeners are attached only in refreshData, so those
 * buttons do nothing until the detail has arrived. The flag field ties a button tap to the later
 * cart-add reply: 0 shows a toast and posts an event, and 1 opens the order screen.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.AddToCartDialog;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.EvaluateResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.GoodsDetailResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.ShareUtils;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * Function :商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.goods_detail_banner)
    private Banner banner;

    @ViewInject(R.id.goods_detail_back)
    private ImageView backIv;

    @ViewInject(R.id.goods_detail_name)
    private TextView nameTV;

    @ViewInject(R.id.search_goods_price)
    private TextView priceTv;

    @ViewInject(R.id.goods_detail_pre_price)
    private TextView prePriceTv;

    @ViewInject(R.id.goods_detail_detail)
    private TextView detailTv;

    @ViewInject(R.id.goods_detail_parameter)
    private TextView paramerterTv;

    @ViewInject(R.id.goods_detail_detail_line)
    private View detailLine;

    @ViewInject(R.id.goods_detail_parameter_line)
    private View paramerterLine;

    @ViewInject(R.id.goods_detail_share)
    private ImageView shareIv;

    @ViewInject(R.id.goods_detail_store_goto0)
    private PercentLinearLayout goto0Ll;

    @ViewInject(R.id.goods_detail_store_goto)
    private TextView gotoTv;

    @ViewInject(R.id.goods_detail_webview)
    private WebView webView;

    @ViewInject(R.id.goods_detail_parameter_tv)
    private TextView showTv;

    @ViewInject(R.id.goods_detail_evaluate_more)
    private PercentRelativeLayout evaluateMorePr;

    @ViewInject(R.id.goods_detail_transport)
    private TextView transportTv;

    @ViewInject(R.id.goods_detail_evaluate_num)
    private TextView numTv;

    @ViewInject(R.id.goods_detail_sales)
    private TextView salesTv;

    @ViewInject(R.id.goods_detail_are)
    private TextView areTv;

    @ViewInject(R.id.goods_detail_store_icon)
    private ImageView storeIv;

    @ViewInject(R.id.goods_detail_store_name)
    private TextView storeNameTv;

    @ViewInject(R.id.goods_detail_buy)
    private TextView buyTv;

    @ViewInject(R.id.goods_detail_add)
    private TextView addTv;

    @ViewInject(R.id.goods_detail_evaluate_region)
    private PercentRelativeLayout evaluatePr;

    @ViewInject(R.id.goods_detail_evaluate_name)
    private TextView evaluateNameTv;

    @ViewInject(R.id.goods_detail_evaluate_context)
    private TextView contextTv;

    @ViewInject(R.id.goods_detail_collect_icon)
    private ImageView collectIv;

    @ViewInject(R.id.goods_detail_collect)
    private PercentLinearLayout collectLi;
    
    @ViewInject(R.id.goods_detail_evaluate_note)
    private TextView noteTv;

    @ViewInject(R.id.goods_detail_evaluate_region)
    private PercentRelativeLayout evaluateRegion;

    @ViewInject(R.id.goods_detail_cart)
    private ImageView cartIv;

    /**
     * Reused by each click branch that starts another screen; it carries nothing from one tap to
     * the next.
     */
    private Intent intent;

    private Myhandler myhandler;

    private HttpUtils httpUtils;

    private GoodsDetailResult goodsDetailResult;

    private GoodsDetailResult.DataBean dataBean;
    
    private EvaluateResult evaluateResult;

    private String goods_id;

    /**
     * Set when the add or buy dialog is opened, and read by the handler when the cart-add reply or
     * the already-in-cart error arrives. 0 means add only and 1 means continue to ordering.
     */
    private int flag;

    private AddToCartDialog addToCartDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        goods_id = getIntent().getStringExtra("goods_id");
    }

    @Override
    protected void initViews() {
        backIv.setOnClickListener(this);
        cartIv.setOnClickListener(this);
        paramerterTv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        goto0Ll.setOnClickListener(this);
        noteTv.setOnClickListener(this);
        gotoTv.setOnClickListener(this);
        evaluateMorePr.setOnClickListener(this);

        // Both requests share this one loading dialog; any what 200 or 400 reply cancels it, so
        // the first reply to arrive closes it.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForGoodsDetail(myhandler, goods_id);
        // Only the first comment of this page is ever displayed, in evaluateRefresh.
        httpUtils.httpForEvaluate(myhandler,goods_id,"1");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected int setRootViewId() {
        return R.id.goods_detail_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_detail_evaluate_more:
                intent = new Intent(this,EvaluateActivity.class);
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
                break;
            case R.id.goods_detail_store_goto:
            case R.id.goods_detail_store_goto0:
                // dataBean is set only in refreshData; until the detail response has arrived the
                // tap does nothing.
                if (dataBean == null) {
                    break;
                }
                intent = new Intent(this,StoreActivity.class);
                intent.putExtra("store_id",dataBean.getStore_id());
                // With CLEAR_TOP, if StoreActivity is already in the task, the screens above it
                // are closed instead of a second copy being opened.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // The two tabs switch as a pair. The selected tab's text and underline take
            // main_color, the other tab goes back to black and line1, and only one of the WebView
            // and the parameter text stays visible.
            case R.id.goods_detail_detail:
                detailTv.setTextColor(getResources().getColor(R.color.main_color));
                paramerterTv.setTextColor(getResources().getColor(R.color.black));
                detailLine.setBackgroundColor(getResources().getColor(R.color.main_color));
                paramerterLine.setBackgroundColor(getResources().getColor(R.color.line1));
                showTv.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            case R.id.goods_detail_parameter:
                detailTv.setTextColor(getResources().getColor(R.color.black));
                paramerterTv.setTextColor(getResources().getColor(R.color.main_color));
                detailLine.setBackgroundColor(getResources().getColor(R.color.line1));
                paramerterLine.setBackgroundColor(getResources().getColor(R.color.main_color));
                showTv.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                break;
            case R.id.goods_detail_collect:
                // The collect reply comes back through myhandler. The user-info request is sent
                // right away here, and again when the collect success reply arrives.
                httpUtils.httpForCollect(myhandler, "goods", goods_id);
                httpUtils.httpForUserInfo();
                break;
            case R.id.goods_detail_add:
                // This listener is wired only in refreshData, so goodsDetailResult is already set
                // when the dialog gets it. flag records which button opened the dialog so that the
                // handler can later choose between a toast and the order screen.
                addToCartDialog = new AddToCartDialog(this,myhandler,goodsDetailResult);
                addToCartDialog.showDialog();
                flag = 0;
                break;
            case R.id.goods_detail_buy:
                addToCartDialog = new AddToCartDialog(this,myhandler,goodsDetailResult);
                addToCartDialog.showDialog();
                flag = 1;
                break;
            case R.id.goods_detail_back:
                finish();
                break;
            case R.id.goods_detail_share:
                //分享
                ShareUtils.showShare(this,"","","","");
                break;
            case R.id.goods_detail_cart:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // MainActivity is started first and the EventMessage is posted right after; what
                // its two numbers select is up to the subscriber that receives it.
                EventBus.getDefault().post(new EventMessage(278, 3));
                break;
        }
    }

    /**
     * Runs after the handler stores the detail reply. It uses only the first DataBean, so the data
     * list must not be empty. It also wires the buttons that need that data.
     */
    private void refreshData(){
        buyTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        collectLi.setOnClickListener(this);

        //轮播图
        List<String> imgUrls = new ArrayList<>();
        List<GoodsDetailResult.DataBean>  beanList = goodsDetailResult.getData();
        // The store buttons and loadUrl check dataBean for null, so this assignment is what
        // enables them.
        dataBean = beanList.get(0);
        List<GoodsDetailResult.DataBean.ImagesBean> imagesBeen = dataBean.get_images();
        for (GoodsDetailResult.DataBean.ImagesBean bean : imagesBeen){
            // Each image_url is relative, so the fixed shop host is put in front of it to give
            // Glide a full address.
            String s = "http://shop.example/" + bean.getImage_url();
            imgUrls.add(s);
        }
        banner.setImages(imgUrls)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideManager.load((String)path,imageView);
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                })
                .isAutoPlay(false)
                .start();
        //商品信息
        nameTV.setText(dataBean.getGoods_name());
        priceTv.setText(dataBean.getPrice());
        prePriceTv.setText(dataBean.getMarket_price());

        //运费
        String transport = dataBean.getShipping_name() + " : " + dataBean.getShipping_frice();
        transportTv.setText(transport);
        numTv.setText("商品评价(" + dataBean.getComments() + ")");
        salesTv.setText("月销售" + dataBean.getSales() + "笔");
        GlideManager.load("http://shop.example/" + dataBean.getStore_logo(),storeIv);
        storeNameTv.setText(dataBean.getStore_name());
        areTv.setText(dataBean.getRegion_name());
        
        //参数
        GoodsDetailResult.DataBean.ParameterBean parameterBean = dataBean.getParameter();
        // Each non-null field replaces parameter instead of adding to it, so the last non-null
        // field wins. For example, with brand "A" set and tags null, the text is "A\n"; if tags is
        // also set, only the tags text remains.
        String parameter = "";
        if (parameterBean.getGoods_name() != null) {
            parameter = parameterBean.getGoods_name() + "\n";
        }
        if (parameterBean.getGoods_subname() != null) {
            parameter = parameterBean.getGoods_subname() + "\n";
        }
        if (parameterBean.getBrand() != null) {
            parameter = parameterBean.getBrand() + "\n";
        }
        if (parameterBean.getCate_name() != null) {
            parameter = parameterBean.getCate_name() + "\n";
        }
        if (parameterBean.getTags() != null){
            parameter = "" + parameterBean.getTags();
        }
        
        //添加时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // add_time is in seconds. Appending "000" turns it into the milliseconds that
        // SimpleDateFormat formats, so "1500000000" becomes 1500000000000. The field must be a
        // numeric string or Long.valueOf throws NumberFormatException. The day is formatted in the
        // device's time zone.
        String time = dateFormat.format(Long.valueOf(parameterBean.getAdd_time() + "000"));
        showTv.setText("上架时间:"+ time
                + "\n" +"标签:"+parameter
                + "\n" +"所属分类:"+parameterBean.getCate_name()
                + "\n" +"所属品牌:"+ parameterBean.getBrand()
                + "\n");
        // Called last so that the WebView reads the dataBean assigned above.
        loadUrl();
    }

    //webView
    private void loadUrl(){
        // The description field is loaded as a URL. Before the detail arrives, dataBean is null
        // and nothing is loaded, though the chrome client is still installed.
        if (dataBean != null) {
            webView.loadUrl(dataBean.getDescription());
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }
    
    //商品评价
    private void evaluateRefresh(){
        //如果用户评论未获取到不显示
        if (evaluateResult.getData() == null || evaluateResult.getData().getComments() == null || evaluateResult.getData().getComments().size() == 0){
            return;
        }
        // The review region is made visible only here, so when there are no comments it keeps
        // whatever visibility the layout gives it.
        evaluateRegion.setVisibility(View.VISIBLE);
        EvaluateResult.DataBean.CommentsBean bean =
                evaluateResult.getData().getComments().get(0);
        // The buyer name is masked by subString before it is shown.
        evaluateNameTv.setText(subString(bean.getBuyer_name()));
        contextTv.setText(bean.getComment());
        //时间戳转化日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the same step as the listing time: seconds plus "000" gives milliseconds before
        // formatting.
        String time = dateFormat.format(Long.valueOf(bean.getEvaluation_time() + "000"));
        noteTv.setText(time);
    }
    
    //截取用户名
    private String subString(String s){
        String result = "";
        if (s.length() > 7){
            result = s.substring(0,3);
            result = result + "***";
            result = result + s.substring(s.length()-4,s.length());
        }
        return result;
    }

    /**
     * Each recognised request path under what 200 breaks out after it is handled, so at most one
     * branch runs for each message.
     */
    private static class Myhandler extends Handler {

        private GoodsDetailActivity detailActivity;

        public Myhandler(Activity activity) {
            detailActivity = (GoodsDetailActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    if (msg.obj.equals("index.php?app=apigoods&act=index")){
                        detailActivity.goodsDetailResult = (GoodsDetailResult) msg.getData().getSerializable("result");
                        detailActivity.refreshData();
                        break;
                    }
                    // flag picks the follow-up. 0 shows a toast and posts EventMessage 292 on the
                    // default bus; 1 goes to the order screen through startTo. Any other value
                    // does nothing.
                    if (msg.obj.equals("index.php?app=apicart&act=add")){
                        if (detailActivity.flag == 0){
                            Toast.makeText(detailActivity,"添加成功!",Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventMessage(292));
                        }else if (detailActivity.flag == 1){
                            detailActivity.startTo();
                        }
                        break;
                    }
                    if (msg.obj.equals("index.php?app=apifavorite&act=add")){
                        Toast.makeText(detailActivity,"收藏成功!",Toast.LENGTH_SHORT).show();
                        // httpForUserInfo takes no handler, so its reply is not delivered to this
                        // class.
                        detailActivity.httpUtils.httpForUserInfo();
                        break;
                    }
                    if (msg.obj.equals("index.php?app=apiorder&act=order_submit")){
                        //跳转
                        Intent intent = new Intent(detailActivity,OrderActivity.class);
                        detailActivity.startActivity(intent);
                        break;
                    }
                    if (msg.obj.equals("index.php?app=apigoods&act=comments")){
                        detailActivity.evaluateResult = (EvaluateResult) msg.getData().getSerializable("result");
                        detailActivity.evaluateRefresh();
                        break;
                    }
                    break;

                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())){
                        Toast.makeText(BaseApplication.getAppContext(),"网络不可用！",Toast.LENGTH_SHORT).show();
                    }else if (msg.obj != null){
                        // During a buy (flag 1), the already-in-cart error is treated like a
                        // successful add and continues to ordering. In every other case the server
                        // text is shown as a toast.
                        if (msg.obj.equals("购物车已添加该商品") && detailActivity.flag == 1){
                            //跳转到订单详情
                            detailActivity.startTo();
                        }else {
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // what 281 is only logged here.
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    break;
            }
        }
    }
    
    /**
     * Sends the store id of the first detail entry to OrderActivity. goodsDetailResult is set by
     * then, because the buy button is wired only in refreshData.
     */
    private void startTo(){
        Intent intent = new Intent(GoodsDetailActivity.this,OrderActivity.class);
        //传递店铺id
        intent.putExtra("store_id", goodsDetailResult.getData().get(0).getStore_id());
        startActivity(intent);
    }
}
