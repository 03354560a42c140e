/*
 * Lists the user's bank cards. When opened with the extra flag set to 1, it acts as a picker that
 * returns the tapped row's position to the caller. The list is fetched on start, again when the
 * add-card screen returns, and again after a delete succeeds. Each reply reaches Myhandler, which
 * branches on the request path in msg.obj. A delete starts on an event with key 311, whose object
 * string is passed to the delete request.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.BankCardAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/*
* 我的银行卡
* **/

public class CardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.card_back)
    private ImageView back;
    @ViewInject(R.id.card_add)
    private TextView add;
    @ViewInject(R.id.card_listview)
    private ListView listView;

    private HttpUtils httpUtils;
    private Myhandler myhandler;
    private BankCardAdapter adapter;
    private CardInfoResult cardInfoResult;
    /**
     * Stays 0 until init reads the extra, and becomes -1 when the extra is absent. Only 1 enables
     * picker mode.
     */
    private int flag = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        myhandler = new Myhandler(this);
        httpUtils = new HttpUtils(this);
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForBankCardList(myhandler);
        flag = getIntent().getIntExtra("flag", -1);//flag=1:点击条目时返回所选银行卡的位置
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected int setRootViewId() {
        return R.id.card_root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_back:
                finish();
                break;
            case R.id.card_add:
                // Request code 0 is what onActivityResult checks to reload the list.
                startActivityForResult(new Intent(this, AddCardActivity.class), 0);//跳到添加银行卡页面
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getKey() == 311) {
            LoadingDialog.showDialog(this, myhandler);
            // The event object is cast to String, so an object of any other type throws
            // ClassCastException here.
            httpUtils.httpForCardDelete(myhandler, (String) eventMessage.getObject());
        }
    }

    private void refreshData() {
        List<CardInfoResult.DataBean.BankListsBean> listsBeen = cardInfoResult.getData().getBank_lists();
        // A new adapter is built from each reply rather than updating the old one.
        adapter = new BankCardAdapter(listsBeen, this);
        // With an empty bank list the card_empty view shows in place of rows.
        listView.setEmptyView(findViewById(R.id.card_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Outside picker mode, taps do nothing.
        if (flag == 1) {
            Intent intent = new Intent();
            // The caller gets result code 100 with the row index under "position". The index
            // refers to the list from the latest reply, so the caller must map it against the same
            // card order.
            intent.putExtra("position", i);
            setResult(100, intent);
            finish();
        }
    }

    /**
     * 银行卡删除成功后，刷新数据
     * **/
    private void refreshData0() {
        LoadingDialog.showDialog(this, myhandler);
        httpUtils.httpForBankCardList(myhandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 0 reloads the list, including a cancel, because resultCode is not
        // checked.
        if (requestCode == 0) {//更新银行卡列表信息
            LoadingDialog.showDialog(this, myhandler);
            httpUtils.httpForBankCardList(myhandler);
        }
    }

    private static class Myhandler extends Handler {
        private CardActivity activity;

        public Myhandler(Activity activity) {
            this.activity = (CardActivity) WeakRefenceUtils.getWeakRefence(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // This is the same path as CashActivity's start-up request, and the card list
                    // is taken from the withdraw data reply.
                    if (msg.obj.equals("index.php?app=apiepay&act=withdraw_data")) {//获得提现前的数据，包括费率，银行卡列表
                        activity.cardInfoResult = (CardInfoResult) msg.getData().getSerializable("result");
                        activity.refreshData();
                    } else if (msg.obj.equals("index.php?app=apiepay&act=bank_del")) {//删除银行卡
                        Toast.makeText(BaseApplication.getAppContext(), "删除成功！", Toast.LENGTH_SHORT).show();
                        // After a delete the whole list is fetched again, with a fresh loading
                        // dialog, rather than removing the row locally.
                        activity.refreshData0();
                    }
                    break;
                case 400:
                    LoadingDialog.cancel();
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
