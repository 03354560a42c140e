/*
 * Shows the signed-in user's address list, fetched again on every resume, and acts as a picker
 * when started with flag 1, returning the tapped row's position with result code 100. The fetch
 * posts time, user_id and token plus a signature over those three to the getaddress endpoint,
 * parses the reply into addressResult and reports 200 or 400 to MyHandler. MyHandler is an inner
 * class, so it calls the activity's own methods: a 200 for the setdefault path starts a new fetch,
 * any other 200 rebuilds the list. Back, by button or key, closes with result 100 and no data.
 */
package com.fenvinor.jafubao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.AddressAdapter;
import com.fenvinor.jafubao.bases.BaseActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.address_manage_back)
	private ImageView back;                  //返回按钮
	@ViewInject(R.id.address_manage_add)
	private PercentLinearLayout add;       //添加按钮
	@ViewInject(R.id.address_manage_listview)
	private ListView listView;               //显示地址列表
	@ViewInject(R.id.address_manage_home)
	private ImageView home;             //返回主页
	@ViewInject(R.id.address_manage_home)
	private ImageView homeIv;
	private MyHandler myHandler;
	private AddressResult addressResult;
	private AddressAdapter adapter;
	/**
	 * 1 puts the screen in picking mode; any other value, including the default 0, leaves rows
	 * without a click listener.
	 */
	private int flag = 0;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		myHandler = new MyHandler(this);
	}
	
	@Override
	protected void initViews() {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		homeIv.setOnClickListener(this);
		if (flag == 1)
			listView.setOnItemClickListener(this);
	}
	
	/**
	 * 点击地址列表后返回选择的地址
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the row index in the adapter, which is built from addressResult's address
		// list.
		Log.i("M-TAG", "" + position);
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(100, intent);
		finish();
	}
	
	private void refreshData() {
		// The adapter is rebuilt from the latest addressResult after each successful fetch; the
		// empty view shows when that list has no rows.
		adapter = new AddressAdapter(this, addressResult.getData().getAddress(), myHandler);
		listView.setEmptyView(findViewById(R.id.address_manage_empty));
		listView.setAdapter(adapter);
	}
	
	private void httpForAddres() {
		LoadingDialog.showDialog(this, myHandler);
		// Without a stored token no request is sent.
		Token token = GsonUtils.getToken(this);
		if (token == null) {
			return;
		}
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apimember&act=getaddress");
		// The signature is computed from the three map entries only; sign itself is added to the
		// body afterwards and is not part of its input.
		Map<String, String> map = new HashMap<String, String>();
		long time = System.currentTimeMillis();
		map.put("time", time + "");
		map.put("user_id", token.getUser_id());
		map.put("token", token.getToken());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		params.addBodyParameter("sign", Sign.getSign(map));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("M-TAG", "addressmanage  " + result);
				addressResult = GsonUtils.getAddressResult(result);
				Message message = new Message();
				message.obj = "index.php?app=apimember&act=getaddress";
				// Status 0 in the reply body means success; any other status is reported as 400
				// even though the HTTP call itself succeeded.
				if (addressResult.getStatus() == 0) {
					message.what = 200;
				} else {
					message.what = 400;
				}
				myHandler.sendMessage(message);
				Log.i("M-TAG", UncodeString.decodeUnicode(addressResult.getMsg()) + "");
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A transport error sends 400 with no obj, so the handler only checks connectivity
				// and cancels the dialog.
				myHandler.sendEmptyMessage(400);
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
			
			}
			
			@Override
			public void onFinished() {
			
			}
		});
	}
	
	public class MyHandler extends Handler {
		private WeakReference<Activity> reference;
		private AddressManageActivity activity;
		
		public MyHandler(Activity context) {
			reference = new WeakReference<Activity>(context);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 200:
					if (msg.obj.equals("index.php?app=apimember&act=setdefault"))
						httpForAddres();
					else
						refreshData();
					LoadingDialog.cancel();
					break;
				case 400:
					if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext()))       //再次判断网络是否可用
						Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
					LoadingDialog.cancel();
					break;
			}
		}
	}
	
	@Override
	protected int setLayoutId() {
		return R.layout.activity_address_manage;
	}
	
	@Override
	protected int setRootViewId() {
		return R.id.address_manage_root;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.address_manage_back:
				setResult(100);
				finish();
				break;
			case R.id.address_manage_home:
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;
			case R.id.address_manage_add:
				intent = new Intent(this, NewAddressActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume also refreshes the list after returning from
		// NewAddressActivity.
		httpForAddres();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back button, setting result 100 with no intent and finishing
		// without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(100);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
