package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fenvinor.jafubao.entities.CollectResult;
import com.fenvinor.jafubao.entities.EvaluateInfoResult;
import com.fenvinor.jafubao.entities.FoucsResult;
import com.fenvinor.jafubao.entities.SearchStoreResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
    private Context context;

    /**
     * 绑定油卡
     *
     * @param myhandler
     * @param type
     * @param refue_name
     * @param refueling
     * @param mobile
     * @param zf_pass
     */
    public void httpBandOilCart(final Handler myhandler, String type, String refue_name,
                                String refueling, String mobile, String zf_pass) {
        String bandingoilcart_url = "http://api.shop.example/index.php?app=apisinopec&act=add";
        RequestParams params = new RequestParams(bandingoilcart_url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type", type);
            map.put("refue_name", refue_name);
            map.put("refueling", refueling);
            map.put("mobile", mobile);
            map.put("zf_pass", zf_pass);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }

            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "bandingoilcart  " + result);
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apisinopec&act=add");
                    //分配对应的信号值
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    //发送信息
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 申请加盟
     *
     * @param myhandler
     * @param cate_id
     * @param store_name
     * @param owner_name
     * @param owner_card
     * @param tel
     * @param region_id
     * @param region_name
     * @param address
     * @param zipcode
     * @param image_1
     * @param image_2
     */
    public void httpUnionJoin(final Handler myhandler, String cate_id, String store_name,
                              String owner_name, String owner_card,
                              String tel, String region_id, String region_name,
                              String address, String zipcode, File image_1, File image_2) {
        String url = "http://api.shop.example/index.php?app=apiapply&act=lianmen";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("cate_id", cate_id);
            map.put("store_name", store_name);
            map.put("owner_name", owner_name);
            map.put("owner_card", owner_card);
            map.put("tel", tel);
            map.put("region_id", region_id);
            map.put("region_name", region_name);
            map.put("address", address);
            map.put("zipcode", zipcode);
            map.put("image_1", image_1 + "");
            map.put("image_2", image_2 + "");

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "unionjoin  " + result);
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apiapply&act=lianmen");
                    //分配对应的信号值
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    //发送信息
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 搜索店铺
     *
     * @param myhandler
     * @param page
     * @param keyword
     */
    public void httpForSearchStore(final Handler myhandler, final String page, String keyword) {
        String url = "http://api.shop.example/index.php?app=apisearch&act=store";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        map.put("time", time + "");
        map.put("page", page);
        if (!keyword.equals("")) {
            map.put("keyword", keyword);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "searchstore  " + result);
                SearchStoreResult simpleResult = GsonUtils.getResult(SearchStoreResult.class, result);
                Message message = setmessage(simpleResult, "index.php?app=apisearch&act=store");
                //分配对应的信号值
                if (simpleResult.getStatus() == 0) {
                    message.what = 200;
                    if (!page.equals("1")) {
                        if (simpleResult.getData() == null || simpleResult.getData().getStores() == null || simpleResult.getData().getStores().size() == 0) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    }
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                }
                //发送信息
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("M-TAG", "err:" + ex.getMessage());
                myhandler.sendEmptyMessage(400);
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
     * 查询店铺是否存在
     *
     * @param myhandler
     * @param sgrade
     */
    public void httpForIsOpenOrJoin(final Handler myhandler, String sgrade) {
        String url = "http://api.shop.example/index.php?app=apiapply&act=check_store";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("sgrade", sgrade);

            Log.i("M-TAG", "--" + map.get("user_id"));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "isopenorjoin  " + result);
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apiapply&act=check_store", UncodeString.decodeUnicode(simpleResult.getMsg()));
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 收藏列表
     *
     * @param myhandler
     * @param type
     * @param page
     */
    public void httpForCollectList(final Handler myhandler, String type, final String page) {
        String url = "http://api.shop.example/index.php?app=apifavorite&act=index";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type", type);
            map.put("page", page);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "collectlist  " + result);
                    FoucsResult collectResult = GsonUtils.getResult(FoucsResult.class, result);
                    Message message = setmessage(collectResult, "index.php?app=apifavorite&act=index");
                    //分配对应的信号值
                    if (collectResult.getStatus() == 0) {
                        message.what = 200;
                        if (!page.equals("1")) {
                            if (collectResult.getData() == null || collectResult.getData().getStore_list() == null || collectResult.getData().getStore_list().size() == 0) {
                                myhandler.sendEmptyMessage(281);
                                return;
                            }
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(collectResult.getMsg());
                    }
                    //发送信息
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(collectResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 收藏列表
     *
     * @param myhandler
     * @param type
     * @param page
     */
    public void httpForCollectList0(final Handler myhandler, String type, final String page) {
        String url = "http://api.shop.example/index.php?app=apifavorite&act=index";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type", type);
            map.put("page", page);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "collectlist  " + result);
                    CollectResult collectResult = GsonUtils.getResult(CollectResult.class, result);
                    Message message = setmessage(collectResult, "index.php?app=apifavorite&act=index");
                    //分配对应的信号值
                    if (collectResult.getStatus() == 0) {
                        message.what = 200;
                        if (!page.equals("1")) {
                            if (collectResult.getData() == null || collectResult.getData().getGoods_list() == null || collectResult.getData().getGoods_list().size() == 0) {
                                myhandler.sendEmptyMessage(281);
                                return;
                            }
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(collectResult.getMsg());
                    }
                    //发送信息
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(collectResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 联盟申请加盟
     *
     * @param myHandler
     * @param user_id
     * @param token
     * @param store_name
     * @param cat_id
     * @param owner_name
     * @param owner_card
     * @param tel
     * @param region_id
     * @param region_name
     * @param address
     * @param zipcode
     * @param image_1
     * @param image_2
     */
    public void httpForJoinUnion(final Handler myHandler, String user_id, String token, String store_name, String cat_id, String owner_name, String owner_card, String tel, String region_id, String region_name, String address, String zipcode, File image_1, File image_2) {
        String url = "http://api.shop.example/index.php?app=apiapply&act=lianmen";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        map.put( "time", time + "" );
        map.put( "user_id", user_id );
        map.put( "token", token );
        map.put( "store_name", store_name );
        map.put( "cate_id", cat_id );
        map.put( "owner_name", owner_name );
        map.put( "owner_card", owner_card );
        map.put( "tel", tel );
        map.put( "region_id", region_id );
        map.put( "region_name", region_name );
        map.put( "address", address );
        map.put( "zipcode", zipcode );
        map.put( "image_1", image_1 + "" );
        map.put( "image_2", image_2 + "" );

        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter( entry.getKey(), entry.getValue() );
        }
        params.addBodyParameter( "image_1", image_1 );
        params.addBodyParameter( "image_2", image_2 );
        params.addBodyParameter( "sign", Sign.getSign( map ) );

        x.http().post( params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i( "M-TAG", "joinunion  " + result );
                SimpleResult simpleResult = GsonUtils.getResult( SimpleResult.class, result );
                Message message = setmessage( simpleResult, "index.php?app=apiapply&act=lianmen", UncodeString.decodeUnicode( simpleResult.getMsg() ) );
                //分配对应的信号值
                if (simpleResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode( simpleResult.getMsg() );
                }
                //发送信息
                myHandler.sendMessage( message );
                Log.i( "M-TAG", "" + UncodeString.decodeUnicode( simpleResult.getMsg() ) );
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                myHandler.sendEmptyMessage( 400 );
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        } );
    }

    /**
     * 获取评分
     *
     * @param myhandler
     * @param order_id
     */
    public void httpForEvaluateInfo(final Handler myhandler, String order_id) {
        String url = "http://api.shop.example/index.php?app=apibuyer_order&act=evaluate_info";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<String, String>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("order_id", order_id);//订单id

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "evaluateinfo  " + result);
                    EvaluateInfoResult simpleResult = GsonUtils.getResult(EvaluateInfoResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apibuyer_order&act=evaluate_info");
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 联盟完善申请加盟
     *
     * @param myhandler
     * @param store_name
     * @param region_id
     * @param region_name
     * @param tel
     * @param service_begin    开始营业时间
     * @param service_end      结束营业时间
     * @param pic_slides_url_1
     * @param pic_slides_url_2
     * @param pic_slides_url_3
     * @param pic_slides_url_4
     * @param pic_slides_url_5
     * @param description      店铺介绍
     * @param address
     */
    public void httpForCompleteUnion(final Handler myhandler,
                                     String store_name, String region_id, String region_name,
                                     String tel, String service_begin, String service_end,
                                     File pic_slides_url_1, File pic_slides_url_2, File pic_slides_url_3,
                                     File pic_slides_url_4, File pic_slides_url_5, String description, String address) {
        String url = "http://api.shop.example/index.php?app=apiapply&act=editlm";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<String, String>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("store_name", store_name);
            map.put("region_id", region_id);
            map.put("address", address);
            map.put("region_name", region_name);
            map.put("tel", tel);
            map.put("service_begin", service_begin);
            map.put("service_end", service_end);
            map.put("description", description);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }

            if (pic_slides_url_1 != null && pic_slides_url_1.exists()) {
                Log.i("M-TAG", "sssss");
                params.addParameter("pic_slides_url_1", pic_slides_url_1);
            }
            if (pic_slides_url_2 != null && pic_slides_url_2.exists()) {
                Log.i("M-TAG", "sssss");
                params.addParameter("pic_slides_url_2", pic_slides_url_2);
            }
            if (pic_slides_url_3 != null && pic_slides_url_3.exists()) {
                Log.i("M-TAG", "sssss");
                params.addParameter("pic_slides_url_3", pic_slides_url_3);
            }
            if (pic_slides_url_4 != null && pic_slides_url_4.exists()) {
                Log.i("M-TAG", "sssss");
                params.addParameter("pic_slides_url_4", pic_slides_url_4);
            }
            if (pic_slides_url_5 != null && pic_slides_url_5.exists()) {
                Log.i("M-TAG", "sssss");
                params.addParameter("pic_slides_url_5", pic_slides_url_5);
            }

            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "completeunion  " + result);
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apiapply&act=editlm");
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
     * 评价接口
     *
     * @param myhandler
     * @param scores
     * @param order_id
     */
    public void httpForEvaluateOrder(final Handler myhandler, Map<String, String> scores, String order_id) {
        String url = "http://api.shop.example/index.php?app=apibuyer_order&act=evaluate";
        RequestParams params = new RequestParams(url);

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("order_id", order_id);

            for (Map.Entry<String, String> entry : scores.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }

            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "evaluateorder  " + result);
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apibuyer_order&act=evaluate");
                    if (simpleResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG", "err:" + ex.getMessage());
                    myhandler.sendEmptyMessage(400);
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
