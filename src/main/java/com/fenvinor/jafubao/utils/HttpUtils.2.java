package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.AllBillResult;
import com.fenvinor.jafubao.entities.ConversionNumResult;
import com.fenvinor.jafubao.entities.GoodsDetailResult;
import com.fenvinor.jafubao.entities.SilverRatioResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.TransferCodeResult;
import com.fenvinor.jafubao.entities.UserResult;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {
    private Context context;

    public void httpForUserInfo(){
        String tokenStr = SharePrefenceUtils.getString("token");
        Token token=null;
        if(!tokenStr.equals("")){
            token = GsonUtils.fromJson(tokenStr);
        }
        if(token!=null){
            long time = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("time",time+"");
            RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apimember&act=getuserinfo");
            params.addBodyParameter("user_id",token.getUser_id());
            params.addBodyParameter("token",token.getToken());
            params.addBodyParameter("time",time+"");
            params.addBodyParameter("sign",Sign.getSign(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("M-TAG",s+"");
                    UserResult result = GsonUtils.getUserResult(s);
                    Log.i("M-TAG",result.getMsg()+"");
                    Message message = new Message();
                    if(result.getStatus()==0){
                        message.what=200;
                        BaseApplication.getInstance().setUserResult(result);
                    }else{
                        message.what=400;
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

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
    //获取转让二维码
    public void httpForTransferCode(final Handler handler,String type){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apiepay&act=out_qrcode");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("type",type);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","transfercode  "+s);
                TransferCodeResult result = GsonUtils.getResult(TransferCodeResult.class, s);
                Message message = setmessage(result, "index.php?app=apiepay&act=out_qrcode");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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
    //获取转让码的用户ID
    public void httpForCheckId(final Handler handler,String my_id){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apiepay&act=out_check");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("my_id",my_id);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","transfercode  "+s);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, s);
                Message message = setmessage(result, "index.php?app=apiepay&act=out_check");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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

    //转让
    public void httpForTransfer(final Handler handler,String to_user,String to_money,String pay_password,String remark){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apiepay&act=out");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("to_user",to_user);
        map.put("to_money",to_money);
        map.put("pay_password",pay_password);
        if(!remark.equals(""))
        map.put("remark",remark);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","transfer  "+s);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, s);
                Message message = setmessage(result, "index.php?app=apiepay&act=out");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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

    //获取兑换比
    public void httpForConversionNums(final Handler handler){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apistock&act=index");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(),entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","transfer  "+s);
                ConversionNumResult result = GsonUtils.getResult(ConversionNumResult.class, s);
                Message message = setmessage(result, "index.php?app=apistock&act=index");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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
    //兑换股
    public void httpForBuyStock(final Handler handler,String silver_to_stock,String gold_to_stock,String pay_password){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apistock&act=buy_stock");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("silver_to_stock",silver_to_stock);
        map.put("gold_to_stock",gold_to_stock);
        map.put("pay_password",pay_password);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","transfer  "+s);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, s);
                Message message = setmessage(result, "index.php?app=apistock&act=buy_stock");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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


    //银转加
    public void httpForSilverRechange(final Handler handler,String money,String pay_password){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apisilver&act=buy_silver");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("money",money);
        map.put("pay_password",pay_password);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","silverrecharge  "+s);
                SimpleResult result = GsonUtils.getResult(SimpleResult.class, s);
                Message message = setmessage(result, "index.php?app=apisilver&act=buy_silver");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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
    //获取银转加比
    public void httpForRatio(final Handler handler){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apisilver&act=index");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(),entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","silverratio  "+s);
                SilverRatioResult result = GsonUtils.getResult(SilverRatioResult.class, s);
                Message message = setmessage(result, "index.php?app=apisilver&act=index");
                if(result.getStatus()==0){
                    message.what=200;
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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
    //全部账单
    public void httpForAllBill(final Handler handler,final String page){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apiepay&act=logall");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("page",page);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(),entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","allbill  "+s);
                AllBillResult result = GsonUtils.getResult(AllBillResult.class, s);
                Message message = setmessage(result, "index.php?app=apiepay&act=logall");
                if(result.getStatus()==0){
                    message.what=200;
                    if(!page.equals("1")&&(result.getData()==null||result.getData().getEpaylog_lists().size()==0)){
                        handler.sendEmptyMessage(281);
                        return;
                    }

                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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
    //支出账单
    public void httpForPayBill(final Handler handler,final String page){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apiepay&act=logall_outlay");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("page",page);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(),entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","paybill  "+s);
                AllBillResult result = GsonUtils.getResult(AllBillResult.class, s);
                Message message = setmessage(result, "index.php?app=apiepay&act=logall_outlay");
                if(result.getStatus()==0){
                    message.what=200;
                    if(!page.equals("1")&&(result.getData()==null||result.getData().getEpaylog_lists().size()==0)){
                        handler.sendEmptyMessage(281);
                        return;
                    }
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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

    //收入账单
    public void httpForIncomeBill(final Handler handler,final String page){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apiepay&act=logall_income");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("page",page);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(),entry.getValue());
        }
        params.addBodyParameter("sign",Sign.getSign(map));
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("M-TAG","paybill  "+s);
                AllBillResult result = GsonUtils.getResult(AllBillResult.class, s);
                Message message = setmessage(result, "index.php?app=apiepay&act=logall_income");
                if(result.getStatus()==0){
                    message.what=200;
                    if(!page.equals("1")&&(result.getData()==null||result.getData().getEpaylog_lists().size()==0)){
                        handler.sendEmptyMessage(281);
                        return;
                    }
                }else{
                    message.what=400;
                    message.obj = UncodeString.decodeUnicode(result.getMsg());
                }
                handler.sendMessage(message);
                Log.i("M-TAG",""+UncodeString.decodeUnicode(result.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG","err:"+throwable.getMessage());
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

    //退出登录
    public void httpForQuit(final Handler handler){
        RequestParams params = new RequestParams("http://api.pay.example/index.php?app=apimember&act=applogout");
        Map<String,String> map = new HashMap<>();
        Token token = GsonUtils.getToken(context);
        if(token!=null) {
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
                public void onSuccess(String s) {
                    Log.i("M-TAG", "quit  " + s);
                    GoodsDetailResult result = GsonUtils.getResult(GoodsDetailResult.class, s);
                    Message message = setmessage(result, "index.php?app=apimember&act=applogout");
                    if (result.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(result.getMsg());
                    }
                    handler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(result.getMsg()));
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
