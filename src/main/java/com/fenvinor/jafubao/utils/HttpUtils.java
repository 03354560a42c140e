package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fenvinor.jafubao.entities.BankListResult;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.fenvinor.jafubao.entities.ClassifyStoreResult;
import com.fenvinor.jafubao.entities.ConditionResult;
import com.fenvinor.jafubao.entities.GoodsListResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Network requests that build signed request parameters, post them to the
 * server and pass the response back through a Handler.
 */
public class HttpUtils {

    private Context context;

    public HttpUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取所有商家
     */
    public void httpForClassifyStore(final Handler myHandler) {
        final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apidefault&act=store");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        entity.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "classifystore  "+result);
                ClassifyStoreResult classifyStoreResult = GsonUtils.getResult(ClassifyStoreResult.class, result);
                Message message = setmessage(classifyStoreResult, "index.php?app=apidefault&act=store");
                if (classifyStoreResult.getStatus()==0) {
                    // 发送消息，接收处理
                    message.what = 200;
                }else{
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(classifyStoreResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myHandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 开店申请
     */
    public void httpForOpenStore(final Handler myHandler, final String user_id, final String token,
                                 final String store_name, final String cat_id, final String owner_name,
                                 final String owner_card, final String tel, final String region_id,
                                 final String region_name, final String address, final String zipcode,
                                 File image_1, File image_2) {
        final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apiapply&act=index");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        map.put("user_id", user_id);
        map.put("token", token);
        map.put("store_name", store_name);
        map.put("cate_id", cat_id);
        map.put("owner_name", owner_name);
        map.put("owner_card", owner_card);
        map.put("tel", tel);
        map.put("region_id", region_id);
        map.put("region_name", region_name);
        map.put("address", address);
        map.put("zipcode", zipcode);
        map.put("image_1", image_1 + "");
        map.put("image_2", image_2 + "");
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        entity.addBodyParameter("image_1", image_1);
        entity.addBodyParameter("image_2", image_2);
        // 对所有参数sign签名
        entity.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "openstore  " + result);
                SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                Message message = setmessage(simpleResult, "index.php?app=apiapply&act=index", UncodeString.decodeUnicode(simpleResult.getMsg()));
                if (simpleResult.getStatus()==0) {
                    message.what = 200;
                }else{
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myHandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 开店申请条件
     */
    public void httpForOpenStoreCondition(final Handler myHandler) {
        final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apidefault&act=condition");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        map.put("sgrade_id", "1");
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        entity.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "classifystore  "+result);
                ConditionResult conditionResult = GsonUtils.getResult(ConditionResult.class, result);
                Message message = setmessage(conditionResult, "index.php?app=apidefault&act=condition");
                if (conditionResult.getStatus()==0) {
                    // 发送消息，接收处理
                    message.what = 200;
                }else{
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(conditionResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myHandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取分类
     */
    public void httpForClassify(final Handler myHandler) {
        final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apidefault&act=getcategory");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        entity.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "classifystore  "+result);
                ClassifyResult classifyResult = GsonUtils.getResult(ClassifyResult.class, result);
                Message message = setmessage(classifyResult, "index.php?app=apidefault&act=getcategory");
                if (classifyResult.getStatus()==0) {
                    // 发送消息，接收处理
                    message.what = 200;
                }else{
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(classifyResult.getMsg()));

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myHandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private Message setmessage(Object object, String type) {
        Message message = new Message();
        message.obj = type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", (Serializable) object);
        message.setData(bundle);
        return message;
    }

    private Message setmessage(Object object, String type, String msg) {
        Message message = new Message();
        message.obj = type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", (Serializable) object);
        bundle.putString("msg", msg);
        message.setData(bundle);
        return message;
    }

    /**
     * 商品列表
     */
    public void httpForGoodsList(final Handler myHandler, final String cate_id, final String page, final String keyword, final String start, final String end,
                                 final String type, final String order) {
        final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apisearch&act=index");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        if (cate_id != null && !cate_id.equals("")) {
            map.put("cate_id", cate_id);
        }
        if (page != null && !page.equals("")) {
            map.put("page", page);
        }
        if (keyword != null && !keyword.equals("")) {
            map.put("keyword", keyword);
        }
        if (!start.equals("") && !end.equals("")) {
            map.put("price", start + "-" + end);
        }

        if (type != null && !type.equals("")) {
            map.put("type", type);
        }
        if (order != null && !order.equals("")) {
            map.put("order", order);
        }
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        entity.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "goodslist  "+result);
                GoodsListResult searchGoodsResult = GsonUtils.getResult(GoodsListResult.class, result);
                Message message = setmessage(searchGoodsResult, "index.php?app=apisearch&act=index");
                if (searchGoodsResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                    if (!page.equals("1")) {
                        if (searchGoodsResult.getData() == null || searchGoodsResult.getData().getGoods_list().size() == 0) {
                            //没有更多了
                            myHandler.sendEmptyMessage(281);
                            return;
                        }
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(searchGoodsResult.getMsg());
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(searchGoodsResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myHandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 忘记支付密码
     */
    public void httpForForgotPayPassword(final Handler myHandler, final String phone_mob, final String new_password, final String confirm_password, final String code) {
        final Token token = GsonUtils.getToken(context);
        if (token != null) {
            final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apimember&act=forget_pass");
            final Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("phone_mob", phone_mob);
            map.put("new_password", new_password);
            map.put("confirm_password", confirm_password);
            map.put("code", code);
            //添加非文件请求
            for (Map.Entry<String, String> h : map.entrySet()) {
                entity.addBodyParameter(h.getKey(), h.getValue());
            }
            entity.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(entity, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "forgotpaypassword  "+result);
                    SimpleResult searchGoodsResult = GsonUtils.getResult(SimpleResult.class, result);
                    final Message message = setmessage(searchGoodsResult, "index.php?app=apimember&act=forget_pass");
                    if (searchGoodsResult.getStatus() == 0) {
                        // 发送消息，接收处理
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(searchGoodsResult.getMsg());
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(searchGoodsResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("M-TAG", "err:" + throwable.getMessage());
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=forget_pass";
                    message.what = 400;
                    myHandler.sendMessage(message);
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

    /**
     * 找回密码验证码
     */
    public void httpForCode(final Handler myHandler, final String phone) {
        final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apimember&act=find_password_code");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        map.put("phone_mob", phone);
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        entity.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "goodslist  "+result);
                SimpleResult searchGoodsResult = GsonUtils.getResult(SimpleResult.class, result);
                Message message = setmessage(searchGoodsResult, "index.php?app=apimember&act=find_password_code");
                if (searchGoodsResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                } else {
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(searchGoodsResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                Message message = new Message();
                message.obj = "index.php?app=apimember&act=find_password_code";
                message.what = 400;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 修改登录密码
     */
    public void httpForChangeLoginPassword(final Handler myHandler, final String orig_password, final String new_password, final String confirm_password) {
        final Token token = GsonUtils.getToken(context);
        if (token != null) {
            final RequestParams entity = new RequestParams("http://api.shop.example/index.php?app=apimember&act=password");
            final Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("orig_password", orig_password);
            map.put("new_password", new_password);
            map.put("confirm_password", confirm_password);
            //添加非文件请求
            for (Map.Entry<String, String> h : map.entrySet()) {
                entity.addBodyParameter(h.getKey(), h.getValue());
            }
            entity.addBodyParameter("sign", Sign.getSign(map));
            x.http().post(entity, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "changeloginpassword  "+result);
                    final SimpleResult searchGoodsResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(searchGoodsResult, "index.php?app=apimember&act=password");
                    if (searchGoodsResult.getStatus() == 0) {
                        // 发送消息，接收处理
                        message.what = 200;
                    } else {
                        message.what = 400;
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(searchGoodsResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("M-TAG", "err:" + throwable.getMessage());
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=password";
                    message.what = 400;
                    myHandler.sendMessage(message);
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

    /**
     * 获取银行列表
     */
    public void httpForBankList(final Handler myhandler) {
        final RequestParams requestParams = new RequestParams("http://api.shop.example/index.php?app=apiepay&act=bank_list");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        httpStringMap.put("time", "" + time);
        httpStringMap.put("user_id", token.getUser_id());
        httpStringMap.put("token", token.getToken());
        for (Map.Entry<String, String> h : httpStringMap.entrySet()) {
            requestParams.addBodyParameter(h.getKey(), h.getValue());
        }
        requestParams.addBodyParameter("sign", Sign.getSign(httpStringMap));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "banklist  "+result);
                final BankListResult bankListResult = GsonUtils.getResult(BankListResult.class, result);
                Message message = setmessage(bankListResult, "index.php?app=apiepay&act=bank_list");
                if (bankListResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(bankListResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(bankListResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 添加银行卡
     */
    public void httpForBindBank(final Handler myhandler, final String short_name, final String open_bank, final String account_name, final String bank_num) {
        final RequestParams requestParams = new RequestParams("http://api.shop.example/index.php?app=apiepay&act=bank_add");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        httpStringMap.put("time", "" + time);
        httpStringMap.put("user_id", token.getUser_id());
        httpStringMap.put("token", token.getToken());
        httpStringMap.put("short_name", short_name);
        httpStringMap.put("account_name", account_name);
        httpStringMap.put("open_bank", open_bank);
        httpStringMap.put("bank_num", bank_num);
        for (Map.Entry<String, String> h : httpStringMap.entrySet()) {
            requestParams.addBodyParameter(h.getKey(), h.getValue());
        }
        requestParams.addBodyParameter("sign", Sign.getSign(httpStringMap));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "banklist  "+result);
                final SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                Message message = setmessage(simpleResult, "index.php?app=apiepay&act=bank_add");
                if (simpleResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode( simpleResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode( simpleResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取银行卡信息
     */
    public void httpForBankCardList(final Handler myhandler) {
        final RequestParams requestParams = new RequestParams("http://api.shop.example/index.php?app=apiepay&act=withdraw_data");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        httpStringMap.put("time", "" + time);
        httpStringMap.put("user_id", token.getUser_id());
        httpStringMap.put("token", token.getToken());
        for (Map.Entry<String, String> h : httpStringMap.entrySet()) {
            requestParams.addBodyParameter(h.getKey(), h.getValue());
        }
        requestParams.addBodyParameter("sign", Sign.getSign(httpStringMap));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "bankcard  "+result);
                final CardInfoResult cardInfoResult = GsonUtils.getResult(CardInfoResult.class, result);
                Message message = setmessage(cardInfoResult, "index.php?app=apiepay&act=withdraw_data");
                if (cardInfoResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(cardInfoResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(cardInfoResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myhandler.sendEmptyMessage(400);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 提现请求
     */
    public synchronized void httpForGetCash(final Handler myhandler, final String bank_id, final String tx_money, final String post_zf_pass) {
        final RequestParams requestParams = new RequestParams("http://api.shop.example/index.php?app=apiepay&act=withdraw");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        httpStringMap.put("time", "" + time);
        httpStringMap.put("user_id", token.getUser_id());
        httpStringMap.put("token", token.getToken());
        httpStringMap.put("bank_id", bank_id);
        httpStringMap.put("tx_money", tx_money);
        httpStringMap.put("post_zf_pass", post_zf_pass);
        for (Map.Entry<String, String> h : httpStringMap.entrySet()) {
            requestParams.addBodyParameter(h.getKey(), h.getValue());
        }
        requestParams.addBodyParameter("sign", Sign.getSign(httpStringMap));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "bankcard  "+result);
                final SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                Message message = setmessage(simpleResult, "index.php?app=apiepay&act=withdraw");
                if (simpleResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                myhandler.sendEmptyMessage(400);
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
