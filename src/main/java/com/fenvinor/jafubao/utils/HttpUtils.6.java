package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fenvinor.jafubao.entities.CenterResult;
import com.fenvinor.jafubao.entities.NextLevelResult;
import com.fenvinor.jafubao.entities.OilInfoResult;
import com.fenvinor.jafubao.entities.OilMsgResult;
import com.fenvinor.jafubao.entities.PayPhoneRatioResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.TotalNumresult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
    private Context context;

    //升级邀请
    public void httpForUpLevel(final Handler myhandler, String pay_password) {
        String url = "http://api.shop.example/index.php?app=apirefer&act=consumer";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("pay_password", pay_password);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","uplevel  "+ result);
                    SimpleResult data = GsonUtils.getResult(SimpleResult.class, result);
                    String type="index.php?app=apirefer&act=consumer";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //邀请专区
    public void httpForNextLevel(final Handler myhandler) {
        String url = "http://api.shop.example/index.php?app=apirefer&act=nextregion";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","nextlevel  "+ result);
                    NextLevelResult data = GsonUtils.getResult(NextLevelResult.class, result);
                    String type="index.php?app=apirefer&act=nextregion";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //个人中心
    public void httpForCenter(final Handler myhandler) {
        String url = "http://api.shop.example/index.php?app=apirefer&act=index";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","center  "+ result);
                    CenterResult data = GsonUtils.getResult(CenterResult.class, result);
                    String type="index.php?app=apirefer&act=index";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //网上销量
    public void httpForSaleNum(final Handler myhandler,String type) {
        String url = "http://api.shop.example/index.php?app=apirefer&act=wsxl";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type",type);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","salenum  "+ result);
                    TotalNumresult data = GsonUtils.getResult(TotalNumresult.class, result);
                    String type="index.php?app=apirefer&act=wsxl";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //网上总数
    public void httpForTotalNum(final Handler myhandler,String type) {
        String url = "http://api.shop.example/index.php?app=apirefer&act=wssl";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type",type);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","totalnum  "+ result);
                    TotalNumresult data = GsonUtils.getResult(TotalNumresult.class, result);
                    String type="index.php?app=apirefer&act=wssl";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //话费充值比例
    public void httpForPayPhoneRatio(final Handler myhandler) {
        String url = "http://api.shop.example/index.php?app=apirecharge&act=index";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","payphone  "+ result);
                    PayPhoneRatioResult data = GsonUtils.getResult(PayPhoneRatioResult.class, result);
                    String type="index.php?app=apirecharge&act=index";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //话费充值
    public void httpForPayPhone(final Handler myhandler,String telnum,String account,String pay_password) {
        String url = "http://api.shop.example/index.php?app=apirecharge&act=telRecharge";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("telnum",telnum);
            map.put("account",account);
            map.put("pay_password",pay_password);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","payphoneratio  "+ result);
                    SimpleResult data = GsonUtils.getResult(SimpleResult.class, result);
                    String type="index.php?app=apirecharge&act=telRecharge";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //网上办车
    public void httpForPayCar(final Handler myhandler,String name,String id_card,String tel,
                               String type,String account,String car_number,
                              String engine_number,File invoice,String zf_pass) {
        String url = "http://api.shop.example/index.php?app=apicar";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("name",name);
            map.put("tel",tel);
            map.put("id_card",id_card);
            map.put("type",type);
            map.put("account",account);
            map.put("zf_pass",zf_pass);
            if(car_number!=null&&!(car_number.equals(""))){
                map.put("car_number",car_number);
            }
            if(engine_number!=null&&!(engine_number.equals(""))){
                map.put("engine_number", engine_number);
            }
            if(invoice!=null){
                map.put("invoice","" + invoice);
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("invoice",invoice);
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","paycar  "+ result);
                    SimpleResult data = GsonUtils.getResult(SimpleResult.class, result);
                    String type="index.php?app=apicar";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //中石化用油比例
    public void httpForOilRatio(final Handler myhandler) {
        String url = "http://api.shop.example/index.php?app=apisinopec&act=index";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","oilratio  "+ result);
                    PayPhoneRatioResult data = GsonUtils.getResult(PayPhoneRatioResult.class, result);
                    String type="index.php?app=apisinopec&act=index";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //中石化用油信息
    public void httpForPayOilInfo(final Handler myhandler) {
        String url = "http://api.shop.example/index.php?app=apisinopec&act=index";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","oilinfo  "+ result);
                    OilInfoResult data = GsonUtils.getResult(OilInfoResult.class, result);
                    String type="index.php?app=apisinopec&act=index";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //支付
    public void httpForPayOil(final Handler myhandler,String type,String account,String proid,
                               String cardnum,String pay_password,String refueling) {
        String url = "http://api.shop.example/index.php?app=apisinopec&act=onlineOrder";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("type",type);
            map.put("account",account);
            if(proid != null && !proid.equals("")){
                map.put("proid",proid);
            }
            map.put("pay_password",pay_password);
            if(cardnum != null && !cardnum.equals("")){
                map.put("cardnum",cardnum);
            }
            map.put("refueling",refueling);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","payoil  "+ result);
                    SimpleResult data = GsonUtils.getResult(SimpleResult.class, result);
                    String type="index.php?app=apisinopec&act=onlineOrder";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        Bundle bundle=new Bundle();
                        bundle.putString("type","index.php?app=apisinopec&act=onlineOrder");
                        message.setData(bundle);
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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
    //中石化公告
    public void httpForPayOilMsg(final Handler myhandler) {
        String url = "http://api.shop.example/index.php?app=apisinopec&act=notice";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG","oilmsg  "+ result);
                    OilMsgResult data = GsonUtils.getResult(OilMsgResult.class, result);
                    String type="index.php?app=apisinopec&act=notice";
                    Message message = setmessage(data,type);
                    if (data.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj= UncodeString.decodeUnicode(data.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(data.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("M-TAG","err:"+ex .getMessage());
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

}
