package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import com.fenvinor.jafubao.entities.ContextResult;
import com.fenvinor.jafubao.entities.GoldBillResult;
import com.fenvinor.jafubao.entities.IsSetResult;
import com.fenvinor.jafubao.entities.MsgDetailResult;
import com.fenvinor.jafubao.entities.PayInfoResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.StoreInfoResult;
import com.fenvinor.jafubao.entities.StructureResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.WeiXinResult;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
	private Context context;
	
	/**
	 * 公告详情
	 */
	public void httpForMsgDetail(final Handler myhandler,String msg_id){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apimessage&act=view");
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("msg_id", msg_id);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "msgdetail  "+response);
					MsgDetailResult result = GsonUtils.getResult(MsgDetailResult.class, response);
					Message msg=setmessage(result, "index.php?app=apimessage&act=view");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	
	/**
	 * 是否已设置支付密码
	 */
	public void httpForIsSet(final Handler myhandler){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apimember&act=ispay");
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "isset  "+response);
					IsSetResult result = GsonUtils.getResult(IsSetResult.class, response);
					Message msg=setmessage(result, "index.php?app=apimember&act=ispay");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	
	/**
	 * 内容详情
	 */
	public void httpForContext(final Handler myhandler,String article_id){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apiarticle&act=view");
		long time=System.currentTimeMillis();
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", time + "");
			map.put("article_id", article_id);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "context  "+response);
					Spanned html=Html.fromHtml(response);
					Log.i("M-TAG", "context  "+html.toString());
					ContextResult result = GsonUtils.getResult(ContextResult.class, response);
					Message msg=setmessage(result, "index.php?app=apiarticle&act=view");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
	}
	
	/**
	 * 石油续费
	 */
	public void httpForPayOilNext(final Handler myhandler,String rid,String zf_pass){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apisinopec&act=renew");
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("rid", rid);
			map.put("zf_pass", zf_pass);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "context  "+response);
					SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
					Message msg=setmessage(result, "index.php?app=apisinopec&act=renew");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	
	/**
	 * 微信支付
	 */
	public void httpForWinXinPay(final Handler myhandler,String cz_money){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/Pay/WePay.php");
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", token.getUser_id());
			map.put("cz_money", cz_money);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "weixinpay  "+response);
					WeiXinResult result = GsonUtils.getResult(WeiXinResult.class, response);
					Message msg=setmessage(result, "Pay/WePay.php");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	
	/** 充值记录
	 */
	public void httpForPayInfo(final Handler myhandler){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apiepay&act=czlist");
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("time", time+"");
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "payinfo  "+response);
					PayInfoResult result = GsonUtils.getResult(PayInfoResult.class, response);
					Message msg=setmessage(result, "index.php?app=apiepay&act=czlist");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	/**
	 * 商店信息
	 */
	public void httpForStoreInfo(final Handler myhandler,String store_id){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apistore&act=index");
		long time=System.currentTimeMillis();
			Map<String, String> map = new HashMap<String, String>();
			map.put("store_id", store_id);
			map.put("time", time+"");
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "storeinfo  "+response);
					StoreInfoResult result = GsonUtils.getResult(StoreInfoResult.class, response);
					Message msg=setmessage(result, "index.php?app=apistore&act=index");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
	}
	
	
	/**
	 * 微信查询是否支付
	 */
	public void httpForWeiXinCheck(final Handler myhandler,String out_trade_no){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/Pay/orderQuery.php");
			params.addBodyParameter("out_trade_no", out_trade_no);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "weixincheck  "+response);
					SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
					Message msg=setmessage(result, "Pay/orderQuery.php");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
	}
	
	/**
	 * 删除银行卡
	 */
	public void httpForCardDelete(final Handler myhandler,String bank_id){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apiepay&act=bank_del");
		Map<String, String> map = new HashMap<String, String>();
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("time", time+"");
			map.put("bank_id", bank_id);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "deletecard  "+response);
					SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
					Message msg=setmessage(result, "index.php?app=apiepay&act=bank_del");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	
	/**
	 * 升级为消费者
	 */
	public void httpForUpManage(final Handler myhandler,String contact_id,String pay_password){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apirefer&act=consumer");
		Map<String, String> map = new HashMap<String, String>();
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("time", time+"");
			map.put("contact_id",contact_id);
			map.put("pay_password", pay_password);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "upmanage  "+response);
					SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
					Message msg=setmessage(result, "index.php?app=apirefer&act=consumer");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	/**
	 * 关系结构
	 */
	public void httpForStructure(final Handler myhandler,String contact_id){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apirefer&act=Jiedian");
		Map<String, String> map = new HashMap<String, String>();
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("time", time+"");
			if(!TextUtils.isEmpty(contact_id)){
				map.put("contact_id",contact_id);
			}
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "structure  "+response);
					StructureResult result = GsonUtils.getResult(StructureResult.class, response);
					Message msg=setmessage(result, "index.php?app=apirefer&act=Jiedian");
					if(result.getStatus()==0){
						msg.what=200;
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
	
	/**
	 * 金币收入记录
	 */
	public void httpForGoldIncomeBill(final Handler myhandler,final String page){
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("http://api.paycenter.example/index.php?app=apiepay&act=gold_income");
		Map<String, String> map = new HashMap<String, String>();
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			map.put("time", time+"");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("page", page);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			params.addBodyParameter("sign", Sign.getSign(map));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					Log.i("M-TAG", "goldincome  "+response);
					GoldBillResult result = GsonUtils.getResult(GoldBillResult.class, response);
					Message msg=setmessage(result, "index.php?app=apiepay&act=gold_income");
					if(result.getStatus()==0){
						msg.what=200;
						// 非首页且没有更多数据
						if(!page.equals("1")&&(result.getData()==null||result.getData().getIntegral_log().size()==0)){
							handler.sendEmptyMessage(281);
							return;
						}
					}else{
						msg.what=400;
						msg.obj=UncodeString.decodeUnicode(result.getMsg());
					}
					handler.sendMessage(msg);
					Log.i("M-TAG", UncodeString.decodeUnicode(result.getMsg())+"");
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("M-TAG", "err:"+ex.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}
}
