package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import com.fenvinor.jafubao.entities.EvaluateResult;
import com.fenvinor.jafubao.entities.GoodsDetailResult;
import com.fenvinor.jafubao.entities.LatestNewsResult;
import com.fenvinor.jafubao.entities.NewsResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.SubmitOrderResult;
import com.fenvinor.jafubao.entities.Token;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// Builds and sends HTTP requests for goods, cart, orders, favourites and news, and passes
// the parsed results to a handler.
public class HttpUtils {

    private Context context;
    public void httpForGoodsDetail(final Handler myhandler,String goods_id){
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apigoods&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        map.put("goods_id",goods_id);

        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));//签名
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "gooddetail  " + result);
                Spanned te = Html.fromHtml(result);

                GoodsDetailResult res = GsonUtils.getResult(GoodsDetailResult.class, te.toString());
                Message message = setmessage(res, "index.php?app=apigoods&act=index");
                if (res.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(res.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public void httpForAddToCart(final Handler myhandler, String spec_id, String quantity) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apicart&act=add");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();

        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("spec_id", spec_id);
            map.put("quantity", quantity);

            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "addtocart  " + result);
                    SimpleResult res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(res, "index.php?app=apicart&act=add");
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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


    public void httpForSubmitOrder(final Handler myhandler, String address_options, String shipping_id, String postscript, String store_id) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apiorder&act=order_submit");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("address_options", address_options);
            map.put("shipping_id", shipping_id);
            map.put("postscript", postscript);
            map.put("store_id", store_id);

            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "submitorder  " + result);
                    SubmitOrderResult res = GsonUtils.getResult(SubmitOrderResult.class, result);
                    Message message = setmessage(res, "index.php?app=apiorder&act=order_submit");
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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

    public void httpForCollect(final Handler myhandler, String type, String id) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apifavorite&act=add");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type", type);
            map.put("item_id", id);

            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "collect  " + result);
                    SimpleResult res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(res, "index.php?app=apifavorite&act=add");
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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

    public void httpForOrderBuy(final Handler myhandler, String type, String id) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apiepay&act=payment");
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type", type);
            map.put("item_id", id);

            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "orderbuy  " + result);
                    SimpleResult res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(res, "index.php?app=apiepay&act=payment");
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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


    public void httpForCartInfo(final Handler myhandler) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apicart&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "cartinfo  " + result);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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

    public void httpForDeleteGoods(final Handler myhandler,String rec_id) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apicart&act=drop");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("rec_id", rec_id);
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "deletegoods  " + result);
                    SimpleResult res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(res, "index.php?app=apicart&act=drop");
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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

    public void httpForUpdateNumber(final Handler myhandler,String spec_id, String quantity) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apicart&act=update");

        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("spec_id", spec_id);
            map.put("quantity", quantity);

            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));//签名
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "deletegoods  " + result);
                    SimpleResult res = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(res, "index.php?app=apicart&act=update");
                    if (res.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(res.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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


    public void httpForStore(final Handler myhandler,String store_id, String page, String keyword, String cate_id, String order) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apicart&act=update");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        Log.i("M-TAG", "" + store_id);
        // empty filters are left out of the request
        if (!store_id.equals("")) {
            map.put("store_id", store_id);
        }
        map.put("page", page);
        if (!keyword.equals("")) {
            map.put("keyword", keyword);
        }
        if (!cate_id.equals("")) {
            map.put("cate_id", cate_id);
        }
        if (!order.equals("")) {
            map.put("order", order);
        }

        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));//签名
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "store  " + result);
                SimpleResult res = GsonUtils.getResult(SimpleResult.class, result);
                Message message = setmessage(res, "index.php?app=apicart&act=update");
                if (res.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(res.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public void httpForLatestNews(final Handler myhandler,final String page) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apiarticle&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        map.put("page", page);
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));//签名
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "latestnews  " + result);
                Spanned te = Html.fromHtml(result);
                Log.i("M-TAG", "" + te);
                LatestNewsResult res = GsonUtils.getResult(LatestNewsResult.class, te.toString());
                Message message = setmessage(res, "index.php?app=apiarticle&act=index");
                if (res.getStatus() == 0) {
                    message.what = 200;
                    // a later page without articles means there is nothing more to load
                    if (!page.equals("1") && (res.getData() == null || res.getData().getArticles().size() == 0)) {
                        myhandler.sendEmptyMessage(281);
                        return;
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(res.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void httpForNews(final Handler myhandler,final String article_id) {
        RequestParams params = new RequestParams(
                "http://shop.example/index.php?app=apiarticle&act=view");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        map.put("article_id", article_id);
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));//签名
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "news  " + result);
                Spanned te = Html.fromHtml(result);
                Log.i("M-TAG", "" + te);
                NewsResult res = GsonUtils.getResult(NewsResult.class, te.toString());
                Message message = setmessage(res, "index.php?app=apiarticle&act=view");
                if (res.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(res.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void httpForEvaluate(final Handler myhandler,String goods_id,final String page) {
        RequestParams params = new RequestParams("http://shop.example/index.php?app=apigoods&act=comments");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        map.put("goods_id", goods_id);
        map.put("page", page);

        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));//签名
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "evalue  " + result);
                EvaluateResult res = GsonUtils.getResult(EvaluateResult.class, result);
                Message message = setmessage(res, "index.php?app=apigoods&act=comments");
                if (res.getStatus() == 0) {
                    message.what = 200;
                    // a later page without comments means there is nothing more to load
                    if (!page.equals("1") && (res.getData() == null || res.getData().getComments().size() == 0)) {

                            myhandler.sendEmptyMessage(281);
                            return;
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(res.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                myhandler.sendEmptyMessage(400);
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
