package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fenvinor.jafubao.entities.BreakEggsInfoResult;
import com.fenvinor.jafubao.entities.BreakEggsResult;
import com.fenvinor.jafubao.entities.MarketTotalResult;
import com.fenvinor.jafubao.entities.NearStoreDetailResult;
import com.fenvinor.jafubao.entities.NearStoreResult;
import com.fenvinor.jafubao.entities.OnlineStoreResult;
import com.fenvinor.jafubao.entities.RecomMemberResult;
import com.fenvinor.jafubao.entities.StoreCodeResult;
import com.fenvinor.jafubao.entities.TeamResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UnionSellerResult;
import com.fenvinor.jafubao.entities.WinResult;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends network requests for the store, egg, team and market screens and passes
 * the results to a handler.
 */
public class HttpUtils {
    private Context context;

    public void httpForNearStore(final Handler myhandler, final String lat, final String lng, final String scate_id) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apimapstore&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("lat", lat);
            map.put("lng", lng);
            map.put("scate_id", scate_id);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "nearstore  " + result);
                    NearStoreResult nearStoreResult = GsonUtils.getResult(NearStoreResult.class, result);
                    Message message = setmessage(nearStoreResult, "index.php?app=apimapstore&act=index");
                    if (nearStoreResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(nearStoreResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(nearStoreResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForWin(final Handler myhandler) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apiegg&act=elist");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        //公共参数
        map.put("time", time + "");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "win  " + result);
                WinResult winResult = GsonUtils.getResult(WinResult.class, result);
                Message message = setmessage(winResult, "index.php?app=apiegg&act=elist");
                if (winResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(winResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(winResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForBreakEggs(final Handler myhandler, final String eggid) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apiegg&act=eggact_ajax");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("eggid", eggid);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "breakeggs  " + result);
                    BreakEggsResult breakEggsResult = GsonUtils.getResult(BreakEggsResult.class, result);
                    Message message = setmessage(breakEggsResult, "index.php?app=apiegg&act=eggact_ajax");
                    if (breakEggsResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(breakEggsResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(breakEggsResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForBreakEggsInfo(final Handler myhandler) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apiegg&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        //公共参数
        map.put("time", time + "");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "breakeggsinfo  " + result);
                BreakEggsInfoResult breakEggsResult = GsonUtils.getResult(BreakEggsInfoResult.class, result);
                Message message = setmessage(breakEggsResult, "index.php?app=apiegg&act=index");
                if (breakEggsResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(breakEggsResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(breakEggsResult.getMsg()));

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForNearStoredetail(final Handler myhandler, String store_id) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apistore&act=lminfo");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        //公共参数
        map.put("time", time + "");
        map.put("store_id", store_id);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "nearstoredetail  " + result);
                NearStoreDetailResult nearStoreResult = GsonUtils.getResult(NearStoreDetailResult.class, result);
                Message message = setmessage(nearStoreResult, "index.php?app=apistore&act=lminfo");
                if (nearStoreResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(nearStoreResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(nearStoreResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForNearStoreComment(final Handler myhandler) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apistore&act=lminfo");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        //公共参数
        map.put("time", time + "");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "nearstoredetail  " + result);
                NearStoreDetailResult nearStoreResult = GsonUtils.getResult(NearStoreDetailResult.class, result);
                Message message = setmessage(nearStoreResult, "index.php?app=apistore&act=lminfo");
                if (nearStoreResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(nearStoreResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(nearStoreResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForStoreCode(final Handler myhandler, String store_id) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apistore&act=qrcode");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        //公共参数
        map.put("time", time + "");
        map.put("store_id", store_id);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "nearstorecode  " + result);
                StoreCodeResult storeCodeResult = GsonUtils.getResult(StoreCodeResult.class, result);
                Message message = setmessage(storeCodeResult, "index.php?app=apistore&act=qrcode");
                if (storeCodeResult.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    message.obj = UncodeString.decodeUnicode(storeCodeResult.getMsg());
                }
                myhandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(storeCodeResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForTeam(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apirefer&act=tuandui");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("page", page);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "team  " + result);
                    TeamResult teamResult = GsonUtils.getResult(TeamResult.class, result);
                    Message message = setmessage(teamResult, "index.php?app=apirefer&act=tuandui");
                    if (teamResult.getStatus() == 0) {
                        message.what = 200;
                        if (!page.equals("1") && (teamResult.getData() == null || teamResult.getData().getRefer_user() == null || teamResult.getData().getRefer_user().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(teamResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(teamResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForRecommendMember(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apirefer&act=tuandui");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("page", page);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "recommendmember  " + result);
                    RecomMemberResult teamResult = GsonUtils.getResult(RecomMemberResult.class, result);
                    Message message = setmessage(teamResult, "index.php?app=apirefer&act=tuandui");
                    if (teamResult.getStatus() == 0) {
                        message.what = 200;
                        if (!page.equals("1") && (teamResult.getData() == null || teamResult.getData().getRefer_user() == null || teamResult.getData().getRefer_user().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(teamResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(teamResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForUnionSeller(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apirefer&act=lianmen");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("page", page);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "unionseller  " + result);
                    UnionSellerResult teamResult = GsonUtils.getResult(UnionSellerResult.class, result);
                    Message message = setmessage(teamResult, "index.php?app=apirefer&act=lianmen");
                    if (teamResult.getStatus() == 0) {
                        message.what = 200;
                        if (!page.equals("1") && (teamResult.getData() == null || teamResult.getData().getShangpu() == null || teamResult.getData().getShangpu().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(teamResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(teamResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForOnlineStore(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apirefer&act=shangpu");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("page", page);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "onlinestore  " + result);
                    OnlineStoreResult teamResult = GsonUtils.getResult(OnlineStoreResult.class, result);
                    Message message = setmessage(teamResult, "index.php?app=apirefer&act=shangpu");
                    if (teamResult.getStatus() == 0) {
                        message.what = 200;
                        if (!page.equals("1") && (teamResult.getData() == null || teamResult.getData().getShangpu() == null || teamResult.getData().getShangpu().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(teamResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(teamResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

    public void httpForMarketTotal(final Handler myhandler) {
        RequestParams params = new RequestParams("http://api.shop.example/index.php?app=apirefer&act=showmarket");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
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
                    Log.i("M-TAG", "onlinestore  " + result);
                    MarketTotalResult marketTotalResult = GsonUtils.getResult(MarketTotalResult.class, result);
                    Message message = setmessage(marketTotalResult, "index.php?app=apirefer&act=showmarket");
                    if (marketTotalResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(marketTotalResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(marketTotalResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

}
