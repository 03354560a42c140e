package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.BalanceInfoResult;
import com.fenvinor.jafubao.entities.GoodsClassifyResult;
import com.fenvinor.jafubao.entities.OrderClassifyResult;
import com.fenvinor.jafubao.entities.ShoppingCartResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.StoreGoodsListResult;
import com.fenvinor.jafubao.entities.Token;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
	private Context context;

	//请求商品信息列表
	public void httpForStoreGoodsList(final Handler myhandler,
			final String store_id, final String page, final String keyword,
			final String cate_id, final String order) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apistore&act=search");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		map.put("time", time + "");
		Log.i("M-TAG", "" + store_id);
		if(store_id!=null && !store_id.equals("")){
			map.put("store_id", store_id + "");
		}
		map.put("page", page);
		if(keyword!=null && !keyword.equals("")){
			map.put("keyword", keyword + "");
		}
		if (!cate_id.equals("")) {
			map.put("cate_id", cate_id + "");
		}
		if (!order.equals("")) {
			map.put("order", order + "");
		}
		Set<?> keySet = map.entrySet();
		for (Iterator<?> it = keySet.iterator(); it.hasNext();)
		{
			@SuppressWarnings("unchecked")
			Entry<String, String> entry = (Entry<String, String>) it.next();
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		String sign = Sign.getSign(map);
		params.addBodyParameter("sign", sign);
		// 发送请求
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				Log.i("M-TAG", "store"+"  "+result);
				
				StoreGoodsListResult storeGoodsListResult = GsonUtils.getResult(
						StoreGoodsListResult.class, result);
				Message message = setmessage(storeGoodsListResult,"index.php?app=apistore&act=search");
				if(storeGoodsListResult.getStatus() == 0){
					message.what = 200;
					if(!page.equals("1")){
						if(storeGoodsListResult.getData()==null || storeGoodsListResult.getData().getGoods_list().size() == 0){
							handler.sendEmptyMessage(281);
							return;
						}
					}
				} else {
					message.what = 400;
					String msg = UncodeString.decodeUnicode(storeGoodsListResult.getMsg());
					message.obj = msg;
				}
				handler.sendMessage(message);
				Log.i("M-TAG", "" + UncodeString.decodeUnicode(storeGoodsListResult.getMsg()));
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.i("M-TAG", "err:" + throwable.getMessage());
				handler.sendEmptyMessage(400);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	//请求店铺商品分类
	public void httpForStoreGoodsClassify(final Handler myhandler,final String store_id) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apistore&act=scategory");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		map.put("time", time + "");
		map.put("store_id", store_id);
		Set<?> keySet = map.entrySet();
		for (Iterator<?> it = keySet.iterator(); it.hasNext();)
		{
			@SuppressWarnings("unchecked")
			Entry<String, String> entry = (Entry<String, String>) it.next();
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		String sign = Sign.getSign(map);
		params.addBodyParameter("sign", sign);
		// 发送请求
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				Log.i("M-TAG", "storegoodsclassify"+"  "+result);
				
				GoodsClassifyResult goodsClassifyResult = GsonUtils.getResult(
						GoodsClassifyResult.class, result);
				Message message = setmessage(goodsClassifyResult,"index.php?app=apistore&act=scategory");
				if(goodsClassifyResult.getStatus() == 0){
					message.what = 200;
				} else {
					message.what = 400;
					String msg = UncodeString.decodeUnicode(goodsClassifyResult.getMsg());
					message.obj = msg;
				}
				handler.sendMessage(message);
				Log.i("M-TAG", "" + UncodeString.decodeUnicode(goodsClassifyResult.getMsg()));
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.i("M-TAG", "err:" + throwable.getMessage());
				handler.sendEmptyMessage(400);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	//请求地址列表
	public void httpForAddressList(final Handler myhandler) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apimember&act=getaddress");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "address"+"  "+result);
					
					AddressResult addressResult = GsonUtils.getResult(
							AddressResult.class, result);
					Message message = setmessage(addressResult,"index.php?app=apimember&act=getaddress");
					if(addressResult.getStatus() == 0){
						message.what = 200;
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(addressResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(addressResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	//请求待支付订单详情
		public void httpForBalanceInfo(final Handler myhandler,final String store_id) {
			final Handler handler = myhandler;
			// 创建RequestParams对象，配置请求路径
			RequestParams params = new RequestParams("http://shop.example/index.php?app=apiorder&act=index");

			Map<String, String> map = new HashMap<>();
			long time = System.currentTimeMillis();
			Token token = GsonUtils.getToken(context);
			if(token != null){
				map.put("time", time + "");
				map.put("user_id", token.getUser_id());
				map.put("token", token.getToken());
				map.put("store_id", store_id);
				Set<?> keySet = map.entrySet();
				for (Iterator<?> it = keySet.iterator(); it.hasNext();)
				{
					@SuppressWarnings("unchecked")
					Entry<String, String> entry = (Entry<String, String>) it.next();
					params.addBodyParameter(entry.getKey(), entry.getValue());
				}
				String sign = Sign.getSign(map);
				params.addBodyParameter("sign", sign);
				// 发送请求
				x.http().post(params, new Callback.CommonCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						Log.i("M-TAG", "balanceinfo"+"  "+result);
						
						BalanceInfoResult storeBalanceInfoResult = GsonUtils.getResult(
								BalanceInfoResult.class, result);
						Message message = setmessage(storeBalanceInfoResult,"index.php?app=apiorder&act=index");
						if(storeBalanceInfoResult.getStatus() == 0){
							message.what = 200;
						} else {
							message.what = 400;
							String msg = UncodeString.decodeUnicode(storeBalanceInfoResult.getMsg());
							message.obj = msg;
						}
						handler.sendMessage(message);
						Log.i("M-TAG", "" + UncodeString.decodeUnicode(storeBalanceInfoResult.getMsg()));
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						Log.i("M-TAG", "err:" + throwable.getMessage());
						handler.sendEmptyMessage(400);
					}

					@Override
					public void onCancelled(CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				});
			}
		}
		
		//请求支付订单
		public void httpForPayOrder(final Handler myhandler,final String order_id,final String zf_pass,final String post_money) {
			final Handler handler = myhandler;
			// 创建RequestParams对象，配置请求路径
			RequestParams params = new RequestParams("http://shop.example/index.php?app=apiepay&act=payment");

			Map<String, String> map = new HashMap<>();
			long time = System.currentTimeMillis();
			Token token = GsonUtils.getToken(context);
			if(token != null){
				map.put("time", time + "");
				map.put("user_id", token.getUser_id());
				map.put("token", token.getToken());
				map.put("order_id", order_id);
				map.put("zf_pass", zf_pass);
				map.put("post_money", post_money);
				Set<?> keySet = map.entrySet();
				for (Iterator<?> it = keySet.iterator(); it.hasNext();)
				{
					@SuppressWarnings("unchecked")
					Entry<String, String> entry = (Entry<String, String>) it.next();
					params.addBodyParameter(entry.getKey(), entry.getValue());
				}
				String sign = Sign.getSign(map);
				params.addBodyParameter("sign", sign);
				// 发送请求
				x.http().post(params, new Callback.CommonCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						Log.i("M-TAG", "balanceinfo"+"  "+result);
						
						SimpleResult storeBalanceInfoResult = GsonUtils.getResult(
								SimpleResult.class, result);
						Message message = setmessage(storeBalanceInfoResult,"index.php?app=apiepay&act=payment");
						if(storeBalanceInfoResult.getStatus() == 0){
							message.what = 200;
						} else {
							message.what = 400;
							String msg = UncodeString.decodeUnicode(storeBalanceInfoResult.getMsg());
							message.obj = msg;
						}
						handler.sendMessage(message);
						Log.i("M-TAG", "" + UncodeString.decodeUnicode(storeBalanceInfoResult.getMsg()));
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						Log.i("M-TAG", "err:" + throwable.getMessage());
						handler.sendEmptyMessage(400);
					}

					@Override
					public void onCancelled(CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				});
			}
		}
	
	//请求购物车列表
	public void httpForShoppingCart(final Handler myhandler) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apicart&act=index");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "shoppingcart"+"  "+result);
					
					ShoppingCartResult shoppingCartResult = GsonUtils.getResult(
							ShoppingCartResult.class, result);
					Message message = setmessage(shoppingCartResult,"index.php?app=apicart&act=index");
					if(shoppingCartResult.getStatus() == 0){
						message.what = 200;
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(shoppingCartResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(shoppingCartResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	
	//删除购物车商品
	public void httpForCartDelete(final Handler myhandler,final String rec_id) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apicart&act=drop");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("rec_id",rec_id);
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "cartdelete"+"  "+result);
					
					SimpleResult cartDeleteResult = GsonUtils.getResult(
							SimpleResult.class, result);
					Message message = setmessage(cartDeleteResult,"index.php?app=apicart&act=drop");
					if(cartDeleteResult.getStatus() == 0){
						message.what = 200;
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(cartDeleteResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(cartDeleteResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	
	//更新购物车数量
	public void httpForCartUpdate(final Handler myhandler,final String spec_id,final String quantity) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apicart&act=update");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("spec_id",spec_id);
			map.put("quantity",quantity);
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "cartupdate"+"  "+result);
					
					SimpleResult cartUpdateResult = GsonUtils.getResult(
							SimpleResult.class, result);
					Message message = setmessage(cartUpdateResult,"index.php?app=apicart&act=update");
					if(cartUpdateResult.getStatus() == 0){
						message.what = 200;
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(cartUpdateResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(cartUpdateResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	
	//设置默认地址
	public void httpForDefaultAddress(final Handler myhandler,final String addr_id) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apimember&act=setdefault");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("addr_id",addr_id);
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "defaultaddress"+"  "+result);
					
					SimpleResult defaultAddressResult = GsonUtils.getResult(
							SimpleResult.class, result);
					Message message = setmessage(defaultAddressResult,"index.php?app=apimember&act=setdefault");
					if(defaultAddressResult.getStatus() == 0){
						message.what = 200;
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(defaultAddressResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(defaultAddressResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	
	//请求我的订单分类
	public void httpForOrderClassify(final Handler myhandler,final String type,final String page) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apibuyer_order&act=index");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			if(type!=null && !type.equals("")){
				map.put("type", type + "");
			}
			map.put("page", page);
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "orderclassify"+"  "+result);
					
					OrderClassifyResult orderClassifyResult = GsonUtils.getResult(
							OrderClassifyResult.class, result);
					Message message = setmessage(orderClassifyResult,"index.php?app=apibuyer_order&act=index");
					if(orderClassifyResult.getStatus() == 0){
						message.what = 200;
						if(!page.equals("1")){
							if(orderClassifyResult.getData()==null 
									|| orderClassifyResult.getData().getOrders()==null
									|| orderClassifyResult.getData().getOrders().size() == 0){
								handler.sendEmptyMessage(281);
								return;
							}
						}
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(orderClassifyResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(orderClassifyResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}


	//取消订单
	public void httpForOrderCancel(final Handler myhandler,final String order_id) {
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("http://shop.example/index.php?app=apibuyer_order&act=cancel_order");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("order_id", order_id);
			Set<?> keySet = map.entrySet();
			for (Iterator<?> it = keySet.iterator(); it.hasNext();)
			{
				@SuppressWarnings("unchecked")
				Entry<String, String> entry = (Entry<String, String>) it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			String sign = Sign.getSign(map);
			params.addBodyParameter("sign", sign);
			// 发送请求
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					Log.i("M-TAG", "ordercancel"+"  "+result);
					
					SimpleResult orderCancelResult = GsonUtils.getResult(
							SimpleResult.class, result);
					Message message = setmessage(orderCancelResult,"index.php?app=apibuyer_order&act=cancel_order");
					if(orderCancelResult.getStatus() == 0){
						message.what = 200;
					} else {
						message.what = 400;
						String msg = UncodeString.decodeUnicode(orderCancelResult.getMsg());
						message.obj = msg;
					}
					handler.sendMessage(message);
					Log.i("M-TAG", "" + UncodeString.decodeUnicode(orderCancelResult.getMsg()));
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.i("M-TAG", "err:" + throwable.getMessage());
					handler.sendEmptyMessage(400);
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	
	//确认收货
		public void httpForOrderConfirm(final Handler myhandler,final String order_id) {
			final Handler handler = myhandler;
			// 创建RequestParams对象，配置请求路径
			RequestParams params = new RequestParams("http://shop.example/index.php?app=apibuyer_order&act=confirm_order");

			Map<String, String> map = new HashMap<>();
			long time = System.currentTimeMillis();
			Token token = GsonUtils.getToken(context);
			if(token != null){
				map.put("time", time + "");
				map.put("user_id", token.getUser_id());
				map.put("token", token.getToken());
				map.put("order_id", order_id);
				Set<?> keySet = map.entrySet();
				for (Iterator<?> it = keySet.iterator(); it.hasNext();)
				{
					@SuppressWarnings("unchecked")
					Entry<String, String> entry = (Entry<String, String>) it.next();
					params.addBodyParameter(entry.getKey(), entry.getValue());
				}
				String sign = Sign.getSign(map);
				params.addBodyParameter("sign", sign);
				// 发送请求
				x.http().post(params, new Callback.CommonCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						Log.i("M-TAG", "orderconfirm"+"  "+result);
						
						SimpleResult orderConfirmResult = GsonUtils.getResult(
								SimpleResult.class, result);
						Message message = setmessage(orderConfirmResult,"index.php?app=apibuyer_order&act=confirm_order");
						if(orderConfirmResult.getStatus() == 0){
							message.what = 200;
						} else {
							message.what = 400;
							String msg = UncodeString.decodeUnicode(orderConfirmResult.getMsg());
							message.obj = msg;
						}
						handler.sendMessage(message);
						Log.i("M-TAG", "" + UncodeString.decodeUnicode(orderConfirmResult.getMsg()));
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						Log.i("M-TAG", "err:" + throwable.getMessage());
						handler.sendEmptyMessage(400);
					}

					@Override
					public void onCancelled(CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				});
			}
		}
}
