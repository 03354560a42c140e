/*
 * Shows one store's detail page: the store id from the launching intent drives a detail request,
 * and its reply fills a header of banner images, name, address, phone, opening hours and
 * description above an otherwise empty list. Requests go through HttpUtils with a Myhandler, which
 * routes each reply back by its request path: the detail reply goes to refreshData and the
 * payment-code reply goes to showCode. dataBean is set only once the detail reply arrives, so the
 * map and phone clicks do nothing before then. Each request opens the shared loading dialog, and
 * the handler closes it on success and on failure.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.NearstoreDetailAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.dialog.StoreCodeDialog;
import com.fenvinor.jafubao.entities.NearStoreDetailResult;
import com.fenvinor.jafubao.entities.StoreCodeResult;
import com.fenvinor.jafubao.entities.TransferCodeResult;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.MapUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NearStoreActivity extends BaseActivity implements View.OnClickListener {

    private String store_id;
    @ViewInject(R.id.header_near_store_banner)
    private Banner banner;
    @ViewInject(R.id.header_near_store_name)
    private TextView storenameTv;
    @ViewInject(R.id.header_near_store_location)
    private TextView locationTv;
    @ViewInject(R.id.header_near_store_phone)
    private TextView phoneTv;
    @ViewInject(R.id.header_near_store_time)
    private TextView tiemTv;
    @ViewInject(R.id.near_store_back)
    private ImageView backIv;
    @ViewInject(R.id.near_store_recycleview)
    private XRecyclerView recyclerView;
    private View header;
    @ViewInject(R.id.header_near_store_code)
    private PercentRelativeLayout codePr;
    @ViewInject(R.id.header_near_store_map)
    private PercentRelativeLayout mapPr;
    @ViewInject(R.id.header_near_store_describle)
    private TextView describleTv;
    @ViewInject(R.id.header_near_store_phone_region)
    private PercentRelativeLayout phoneRegion;

    private Myhandler myhandler;
    private HttpUtils httpUtils;
    private NearStoreDetailResult nearStoreDetailResult;
    private StoreCodeResult storeCodeResult;
    private TransferCodeResult transferCodeResult;
    private NearStoreDetailResult.DataBean dataBean;

    @Override
    protected void init(Bundle savedInstanceState) {
        // getStringExtra returns null when the launcher did not put a "store_id" extra, and that
        // null is passed straight into the detail request.
        store_id = getIntent().getStringExtra("store_id");
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        // The dialog is shown before the request so that the handler's 200 or 400 branch can
        // cancel it when the reply comes back.
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForNearStoredetail(myhandler, store_id);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The list only hosts the header: pull-to-refresh and load-more are both switched off, and
        // the adapter is created with no data.
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        NearstoreDetailAdapter adapter = new NearstoreDetailAdapter();
        recyclerView.setAdapter(adapter);
        // addHeader runs before the listener lines below because it injects the header views into
        // the fields they use.
        addHeader();
        backIv.setOnClickListener(this);
        mapPr.setOnClickListener(this);
    }

    private void addHeader() {
        header = View.inflate(this, R.layout.header_near_store, null);
        recyclerView.addHeaderView(header);
        // xUtils fills this activity's @ViewInject fields from views found inside the inflated
        // header, which is how the header_-prefixed fields get their views; the listener calls
        // just after this one depend on that injection.
        x.view().inject(this, header);
        codePr.setOnClickListener(this);
        mapPr.setOnClickListener(this);
        phoneRegion.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_near_store;
    }

    @Override
    protected int setRootViewId() {
        return R.id.near_store_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.near_store_back:
                finish();
                break;
            case R.id.header_near_store_code://商家收款码
                LoadingDialog.showDialog(this, myhandler);
                // Asks for a transfer code with the fixed argument "1"; the reply comes back
                // through the handler's 200 branch and opens the code dialog via showCode.
                httpUtils.httpForTransferCode(myhandler, "1");
                break;
            case R.id.header_near_store_map://导航
                // dataBean stays null until the detail reply is handled, so a tap before then is
                // ignored instead of reading coordinates.
                if (dataBean == null)
                    break;
                MapUtils.navigation(this, "", "", dataBean.getLat(), dataBean.getLng());
                break;
            case R.id.header_near_store_phone_region://拨打电话
                if (dataBean == null)
                    break;
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + dataBean.getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }

    }

    /**
     * Static, so it holds no implicit reference to the activity; it keeps whatever
     * WeakRefenceUtils.getWeakRefence returns, cast to this activity, and uses it for every
     * update.
     */
    private static class Myhandler extends Handler {
        private NearStoreActivity nearStoreActivity;

        public Myhandler(Activity activity) {
            nearStoreActivity = (NearStoreActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200 is a successful reply whose obj is the request path and whose data bundle holds
            // the parsed result under "result". 400 is a failure whose obj, if set, is the text to
            // toast. 281 ends load-more and marks the list as having no more items.
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // The request path in obj tells which of the two requests this reply belongs
                    // to; a path that matches neither is dropped after the dialog closes.
                    if (msg.obj.equals("index.php?app=apistore&act=lminfo")) {
                        nearStoreActivity.nearStoreDetailResult = (NearStoreDetailResult) msg.getData().getSerializable("result");
                        nearStoreActivity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiepay&act=out_qrcode")) {
                        nearStoreActivity.transferCodeResult = (TransferCodeResult) msg.getData().getSerializable("result");
                        nearStoreActivity.showCode();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj != null)
                            Toast.makeText(BaseApplication.getAppContext(), msg.obj + "！", Toast.LENGTH_SHORT).show();
                    }
                    // Both completion calls run on every failure so the list leaves any refresh or
                    // load-more state.
                    nearStoreActivity.recyclerView.refreshComplete();
                    nearStoreActivity.recyclerView.loadMoreComplete();
                    break;
                case 281:
                    Log.i("M-TAG", "NOMORE");
                    nearStoreActivity.recyclerView.loadMoreComplete();
                    nearStoreActivity.recyclerView.setNoMore(true);
                    break;
            }
        }
    }

    private void refreshData() {
        // Keeps the bean for the map and phone clicks, then builds absolute image URLs by putting
        // the server base in front of each slide's relative url.
        dataBean = nearStoreDetailResult.getData();
        ArrayList<String> imgUrls = new ArrayList<>();
        if (dataBean.getPic_slides() != null) {
            for (NearStoreDetailResult.DataBean.PicSlidesBean bean : dataBean.getPic_slides()) {
                imgUrls.add("http://api.example/" + bean.getUrl());
            }
            // The banner is configured only when slides exist: GlideManager loads each URL string,
            // clicks do nothing and auto-play is off.
            banner.setImages(imgUrls)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            GlideManager.load((String) path, imageView);
                        }
                    })
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {

                        }
                    })
                    .isAutoPlay(false)
                    .start();
        }
        storenameTv.setText(dataBean.getStore_name());
        locationTv.setText(dataBean.getAddress());
        phoneTv.setText(dataBean.getTel());
        // The description is treated as HTML: Html.fromHtml drops the markup and the result is
        // trimmed, so "<b>Hi</b>" is shown as "Hi".
        if (dataBean.getDescription()!=null) {
            describleTv.setText(Html.fromHtml(dataBean.getDescription().toString()).toString().trim());
        }
        // Begin and end are whole hours with ":00" appended, so a begin of 9 and an end of 18
        // render as "am 9:00─pm 18:00" after the label.
        tiemTv.setText("营业时间: am " + dataBean.getService_begin()+":00"+ "─pm " + dataBean.getService_end()+":00");
    }

    private void showCode() {
        // Takes the QR code URL from the transfer-code reply and shows it in a StoreCodeDialog.
        StoreCodeDialog storeCodeDialog = new StoreCodeDialog(this, transferCodeResult.getData().getQrcode_url());
        storeCodeDialog.showDialog();
    }

}
