package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fenvinor.jafubao.entities.GiftCardsListResult;
import com.fenvinor.jafubao.entities.GiftCardsResult;
import com.fenvinor.jafubao.entities.GoldBillResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.StockResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UnionPayResult;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
    private Context context;

    public void httpForGoldAllBill(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apiepay&act=gold_logall";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "goldall" + "  " + response);
                GoldBillResult result = GsonUtils.getResult(GoldBillResult.class, response);
                Message message = setmessage(result, "index.php?app=apiepay&act=gold_logall");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getIntegral_log().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForGoldPayBill(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apiepay&act=gold_outlay";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "goldpay" + "  " + response);
                GoldBillResult result = GsonUtils.getResult(GoldBillResult.class, response);
                Message message = setmessage(result, "index.php?app=apiepay&act=gold_outlay");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getIntegral_log().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForSeliverPayBill(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apiepay&act=silver_outlay";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "seliverpay" + "  " + response);
                GoldBillResult result = GsonUtils.getResult(GoldBillResult.class, response);
                Message message = setmessage(result, "index.php?app=apiepay&act=silver_outlay");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getIntegral_log().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForSeliverAllBill(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apiepay&act=silver_logall";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "seliverall" + "  " + response);
                GoldBillResult result = GsonUtils.getResult(GoldBillResult.class, response);
                Message message = setmessage(result, "index.php?app=apiepay&act=silver_logall");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getIntegral_log().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForSeliverIncomeBill(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apiepay&act=silver_income";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "seliverincome" + "  " + response);
                GoldBillResult result = GsonUtils.getResult(GoldBillResult.class, response);
                Message message = setmessage(result, "index.php?app=apiepay&act=silver_income");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getIntegral_log().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForStock(final Handler myhandler) {
        String uri = "http://shop-api.example/index.php?app=apistock&act=my_stock";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "stock" + "  " + response);
                StockResult result = GsonUtils.getResult(StockResult.class, response);
                Message message = setmessage(result, "index.php?app=apistock&act=my_stock");
                if(result.getStatus() == 0){
                    message.what = 200;
                    handler.sendMessage(message);
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForUserGiftCards(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apigift_card&act=my_card";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "giftcards" + "  " + response);
                GiftCardsResult result = GsonUtils.getResult(GiftCardsResult.class, response);
                Message message = setmessage(result, "index.php?app=apigift_card&act=my_card");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getProducts().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForUserGiftCardsStore(final Handler myhandler, final String page) {
        String uri = "http://shop-api.example/index.php?app=apigift_card&act=index";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("page", page);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "giftcardslist" + "  " + response);
                GiftCardsListResult result = GsonUtils.getResult(GiftCardsListResult.class, response);
                Message message = setmessage(result, "index.php?app=apigift_card&act=index");
                if(result.getStatus() == 0){
                    message.what = 200;
                    if(!page.equals("1") && result.getData() == null || !page.equals("1") && result.getData().getProducts().size() == 0) {
                        handler.sendEmptyMessage(281);
                        return;
                    } else {
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForUserGiftCardsBuy(final Handler myhandler, final String card_id, final String product_id, final String num, final String zf_pass) {
        String uri = "http://shop-api.example/index.php?app=apigift_card&act=buy";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("card_id", card_id);
        map.put("product_id", product_id);
        map.put("num", num);
        map.put("zf_pass", zf_pass);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "giftcardsbuy" + "  " + response);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
                Message message = setmessage(result, "index.php?app=apigift_card&act=buy");
                if(result.getStatus() == 0){
                    message.what = 200;
                    handler.sendMessage(message);
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForApplayMajor(final Handler myhandler) {
        String uri = "http://shop-api.example/index.php?app=apirefer&act=operate";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "applaymajor" + "  " + response);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
                Message message = setmessage(result, "index.php?app=apirefer&act=operate");
                if(result.getStatus() == 0){
                    message.what = 200;
                    handler.sendMessage(message);
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForOilInfoEdit(final Handler myhandler, final String rid, final String refue_name, final String refueling, final String mobile) {
        String uri = "http://shop-api.example/index.php?app=apisinopec&act=edit";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("rid", rid);
        map.put("refue_name", refue_name);
        map.put("refueling", refueling);
        map.put("mobile", mobile);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "oiledit" + "  " + response);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, response);
                Message message = setmessage(result, "index.php?app=apisinopec&act=edit");
                if(result.getStatus() == 0){
                    message.what = 200;
                    handler.sendMessage(message);
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void httpForUnionPay(final Handler myhandler, final String cz_money) {
        String uri = "http://shop-api.example/upacp_demo_app/demo/api_05_app/Form_6_2_AppConsume.php";
        final Handler handler = myhandler;
        final RequestParams params = new RequestParams(uri);
        final Map<String, String> map = new HashMap<>();
        long times = System.currentTimeMillis();
        final Token token = GsonUtils.getToken(context);
        map.put("time", times + "");
        map.put("user_id", token.getUser_id());
        map.put("token", token.getToken());
        map.put("cz_money", cz_money);

        Set<Map.Entry<String, String>> entries =  map.entrySet();
        //遍历整个Map集合，取出键值对，添加到请求参数中
        for (Map.Entry<String, String> entry : entries) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("M-TAG", "unionpay" + "  " + response);
                UnionPayResult result = GsonUtils.getResult(UnionPayResult.class, response);
                Message message = setmessage(result, "upacp_demo_app/demo/api_05_app/Form_6_2_AppConsume.php");
                if(result.getStatus() == 0){
                    message.what = 200;
                    handler.sendMessage(message);
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                    handler.sendMessage(message);
                }
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

}
