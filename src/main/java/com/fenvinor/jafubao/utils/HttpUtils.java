/*
 * Wraps each server endpoint the app uses in one method that builds a form body, signs it, posts
 * it asynchronously with xUtils and reports the outcome to a Handler supplied by the caller. Most
 * methods follow the same path: put a millisecond timestamp into a HashMap, plus the stored
 * user_id and token for account calls, copy every entry into RequestParams, add a sign computed by
 * Sign.getSign over that map, and post. The success callback parses the body into an entity class
 * with GsonUtils and wraps it through setmessage, which puts the endpoint path in obj. It then
 * sets what to 200 when status is 0 and to 400 otherwise. Paged lists send 281 instead when a page
 * other than "1" comes back empty, and onError sends a bare 400. The only state held by the object
 * is the Context used to look up the stored login token.
 */
package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.AllBillResult;
import com.fenvinor.jafubao.entities.BalanceInfoResult;
import com.fenvinor.jafubao.entities.BankListResult;
import com.fenvinor.jafubao.entities.BreakEggsInfoResult;
import com.fenvinor.jafubao.entities.BreakEggsResult;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.CenterResult;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.fenvinor.jafubao.entities.ClassifyStoreResult;
import com.fenvinor.jafubao.entities.CollectResult;
import com.fenvinor.jafubao.entities.ConditionResult;
import com.fenvinor.jafubao.entities.ContextResult;
import com.fenvinor.jafubao.entities.ConversionNumResult;
import com.fenvinor.jafubao.entities.EvaluateInfoResult;
import com.fenvinor.jafubao.entities.EvaluateResult;
import com.fenvinor.jafubao.entities.FoucsResult;
import com.fenvinor.jafubao.entities.GiftCardsListResult;
import com.fenvinor.jafubao.entities.GiftCardsResult;
import com.fenvinor.jafubao.entities.GoldBillResult;
import com.fenvinor.jafubao.entities.GoodsClassifyResult;
import com.fenvinor.jafubao.entities.GoodsDetailResult;
import com.fenvinor.jafubao.entities.GoodsListResult;
import com.fenvinor.jafubao.entities.IsSetResult;
import com.fenvinor.jafubao.entities.LatestNewsResult;
import com.fenvinor.jafubao.entities.MarketTotalResult;
import com.fenvinor.jafubao.entities.MsgDetailResult;
import com.fenvinor.jafubao.entities.NearStoreDetailResult;
import com.fenvinor.jafubao.entities.NearStoreResult;
import com.fenvinor.jafubao.entities.NewsResult;
import com.fenvinor.jafubao.entities.NextLevelResult;
import com.fenvinor.jafubao.entities.OilInfoResult;
import com.fenvinor.jafubao.entities.OilMsgResult;
import com.fenvinor.jafubao.entities.OnlineStoreResult;
import com.fenvinor.jafubao.entities.OrderClassifyResult;
import com.fenvinor.jafubao.entities.PayInfoResult;
import com.fenvinor.jafubao.entities.PayPhoneRatioResult;
import com.fenvinor.jafubao.entities.RecomMemberResult;
import com.fenvinor.jafubao.entities.SearchStoreResult;
import com.fenvinor.jafubao.entities.ShoppingCartResult;
import com.fenvinor.jafubao.entities.SilverRatioResult;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.StockResult;
import com.fenvinor.jafubao.entities.StoreCodeResult;
import com.fenvinor.jafubao.entities.StoreGoodsListResult;
import com.fenvinor.jafubao.entities.StoreInfoResult;
import com.fenvinor.jafubao.entities.StructureResult;
import com.fenvinor.jafubao.entities.SubmitOrderResult;
import com.fenvinor.jafubao.entities.TeamResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.TotalNumresult;
import com.fenvinor.jafubao.entities.TransferCodeResult;
import com.fenvinor.jafubao.entities.UnionPayResult;
import com.fenvinor.jafubao.entities.UnionSellerResult;
import com.fenvinor.jafubao.entities.UserResult;
import com.fenvinor.jafubao.entities.WeiXinResult;
import com.fenvinor.jafubao.entities.WinResult;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Network requests that build signed request parameters, post them to the
 * server and pass the response back through a Handler.
 */
public class HttpUtils {

    /**
     * Read only to look up the stored login token through GsonUtils.getToken. The object keeps
     * whatever Context the caller passes for as long as it lives, and holds no other state, so one
     * instance can issue any number of requests.
     */
    private Context context;

    /**
     * Nothing is sent here. Each httpFor method builds its own RequestParams and map, so calls
     * made on one instance never share request state.
     */
    public HttpUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取所有商家
     */
    public void httpForClassifyStore(final Handler myHandler) {
        // Fetches the list of stores for browsing. The signed map holds only the timestamp, so no
        // login token is needed and the call works before sign-in.
        final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apidefault&act=store");
        final Map<String, String> map = new HashMap<>();
        // Every request signs a fresh millisecond timestamp, sent as decimal text: a long of 1234
        // becomes the string "1234" through `time + ""`. Two calls sign different maps unless they
        // fall in the same millisecond.
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            // Every map entry is copied into the form body before sign is added. The signature
            // therefore covers exactly the fields posted with it, apart from sign itself. The body
            // order follows HashMap iteration, which is not defined.
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        // Sign.getSign receives the same map that was just posted. A field added to the body
        // without also being put in the map would be posted but left out of the signature.
        entity.addBodyParameter("sign", Sign.getSign(map));

        // x.http().post returns at once, and this method ends before any reply arrives. The caller
        // learns the outcome only through a message on the Handler.
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "classifystore  "+result);
                // The raw body is mapped onto ClassifyStoreResult. Status 0 counts as success; any
                // other value is treated as a refusal from the server.
                ClassifyStoreResult classifyStoreResult = GsonUtils.getResult(ClassifyStoreResult.class, result);
                // setmessage stores the endpoint path in obj and the parsed result in the data
                // bundle under "result". A Handler that serves several requests can route replies
                // by comparing obj.
                Message message = setmessage(classifyStoreResult, "index.php?app=apidefault&act=store");
                if (classifyStoreResult.getStatus()==0) {
                    // 发送消息，接收处理
                    message.what = 200;
                }else{
                    // On a non-zero status obj still holds the endpoint path here. The server text
                    // goes only to the log, so the Handler cannot show it from obj.
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(classifyStoreResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any failure reported to onError sends a bare 400 with a null obj and no bundle.
                // A Handler must check that "result" is present before reading it, because not
                // every 400 carries one.
                myHandler.sendEmptyMessage(400);
            }

            // Cancellation sends nothing, so a cancelled request leaves the Handler without any
            // reply. Every method in this class has the same empty cancel and finish callbacks.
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
        // Submits an application to open a store. Unlike most account calls, user_id and token are
        // passed in by the caller instead of read from the stored token, and two image files are
        // uploaded with the form fields.
        final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apiapply&act=index");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        map.put("user_id", user_id);
        map.put("token", token);
        map.put("store_name", store_name);
        // The cat_id argument is sent under the key cate_id, both in the form body and in the
        // signed map.
        map.put("cate_id", cat_id);
        map.put("owner_name", owner_name);
        map.put("owner_card", owner_card);
        map.put("tel", tel);
        map.put("region_id", region_id);
        map.put("region_name", region_name);
        map.put("address", address);
        map.put("zipcode", zipcode);
        // String concatenation turns each File into its path text, or the four letters "null" when
        // the File is null. That text, not the file content, is what enters the signed map.
        map.put("image_1", image_1 + "");
        map.put("image_2", image_2 + "");
        //添加非文件请求
        for (Map.Entry<String, String> h : map.entrySet()) {
            entity.addBodyParameter(h.getKey(), h.getValue());
        }
        // The File objects are added after the loop, under the same names as their text copies.
        // They are not part of the map passed to Sign.getSign.
        entity.addBodyParameter("image_1", image_1);
        entity.addBodyParameter("image_2", image_2);
        // Multipart encoding is switched on so that the two File parameters go out as file parts
        // and not as plain form text.
        entity.setMultipart(true);
        // 对所有参数sign签名
        entity.addBodyParameter("sign", Sign.getSign(map));
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "openstore  " + result);
                SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                // The three-argument setmessage also puts the decoded server text under "msg" in
                // the bundle, so the Handler can read the server's message on success as well as
                // on failure.
                Message message = setmessage(simpleResult, "index.php?app=apiapply&act=index", UncodeString.decodeUnicode(simpleResult.getMsg()));
                if (simpleResult.getStatus()==0) {
                    message.what = 200;
                }else{
                    message.what = 400;
                    // On failure obj is overwritten with the decoded server text, so the endpoint
                    // path that setmessage placed there is lost. The Handler has to know which
                    // request it issued in order to read obj as an error message.
                    message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error path sends a bare 400 without logging the throwable, unlike most
                // neighbouring methods.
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
        // Fetches the requirements for opening a store. Only the timestamp and a grade id are
        // signed, so no login is needed.
        final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apidefault&act=condition");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        // The grade is fixed at "1". Callers cannot ask for the conditions of any other grade
        // through this method.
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
                // The body is parsed into ConditionResult. As in the store list, a refusal keeps
                // the endpoint path in obj rather than the server text.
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
                // getMessage may return null. String concatenation then logs "err:null" instead of
                // throwing, so logging cannot stop the 400 from being sent.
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
        // Fetches the category list with only a timestamp in the signed map, so it can run before
        // login.
        final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apidefault&act=getcategory");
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
                // Parsed into ClassifyResult. This reply and the store list both send 200 on
                // success, so a shared Handler tells them apart only by the endpoint path in obj.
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

    /**
     * Builds the Message that almost every success path sends. obj names the endpoint so one
     * Handler can serve several requests, the parsed entity travels in a Bundle, and what stays 0
     * until the caller sets it to 200 or 400.
     */
    private Message setmessage(Object object, String type) {
        Message message = new Message();
        message.obj = type;
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException if the entity class does not implement Serializable,
        // so every result type handed to setmessage must implement it.
        bundle.putSerializable("result", (Serializable) object);
        message.setData(bundle);
        return message;
    }

    /**
     * Same as the two-argument form, plus the decoded server text stored under "msg".
     */
    private Message setmessage(Object object, String type, String msg) {
        Message message = new Message();
        message.obj = type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", (Serializable) object);
        // The text under "msg" stays in the bundle even when a failure branch later overwrites
        // obj, so a Handler can read the server's words in both cases.
        bundle.putString("msg", msg);
        message.setData(bundle);
        return message;
    }

    /**
     * 商品列表
     */
    public void httpForGoodsList(final Handler myHandler, final String cate_id, final String page, final String keyword, final String start, final String end,
                                 final String type, final String order) {
        // Searches goods with optional filters. Each filter is added only when present, so the set
        // of signed fields varies from call to call.
        final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apisearch&act=index");
        final Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", time + "");
        // Null and "" are treated alike for this filter and for type and order below: a blank
        // value is left out of both the body and the signature instead of being sent empty.
        if (cate_id != null && !cate_id.equals("")) {
            map.put("cate_id", cate_id);
        }
        if (page != null && !page.equals("")) {
            map.put("page", page);
        }
        if (keyword != null && !keyword.equals("")) {
            map.put("keyword", keyword);
        }
        // start and end are dereferenced with no null check, so callers pass "" rather than null
        // to skip the price range. With start "10" and end "50" the single field price becomes
        // "10-50"; if either is "" no price field is sent.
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
                // Only status 0 reaches the paging check. A refused search always goes to the
                // Handler as 400, whatever the page.
                if (searchGoodsResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                    // page is captured by the callback and compared with equals, so it must be
                    // non-null. The first page is never reported as exhausted, even when it comes
                    // back empty.
                    if (!page.equals("1")) {
                        // On a later page, a null data object or an empty goods_list means the
                        // list has run out. 281 is sent on its own, the parsed result is dropped,
                        // and return skips both the normal send and the log line below.
                        if (searchGoodsResult.getData() == null || searchGoodsResult.getData().getGoods_list().size() == 0) {
                            //没有更多了
                            myHandler.sendEmptyMessage(281);
                            return;
                        }
                    }
                } else {
                    message.what = 400;
                    // On failure obj changes from the endpoint path to the decoded server text,
                    // which the Handler can show as it is.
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
        // Resets the payment password using a phone code. The stored token is read first; if none
        // is stored the method returns without posting and the Handler receives nothing.
        final Token token = GsonUtils.getToken(context);
        if (token != null) {
            final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apimember&act=forget_pass");
            final Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            // user_id and token from the stored token sit in the signed map next to the form
            // fields, so a different stored login changes the signature as well as the posted
            // identity.
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("phone_mob", phone_mob);
            // new_password and confirm_password are both sent as given. No comparison between them
            // happens here.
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
                    SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    final Message message = setmessage(simpleResult, "index.php?app=apimember&act=forget_pass");
                    if (simpleResult.getStatus() == 0) {
                        // 发送消息，接收处理
                        message.what = 200;
                    } else {
                        message.what = 400;
                        // A refused reset replaces obj with the decoded server text.
                        message.obj = UncodeString.decodeUnicode(simpleResult.getMsg());
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("M-TAG", "err:" + throwable.getMessage());
                    // Unlike most error paths, this one fills obj with the endpoint path, so the
                    // Handler can tell which request failed even though no body was parsed.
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
        // Requests a password-recovery code for phone_mob. No token is involved, so a signed-out
        // user can call it.
        final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apimember&act=find_password_code");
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
                // Parsed into SimpleResult. This code reads only its status and message.
                SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                Message message = setmessage(simpleResult, "index.php?app=apimember&act=find_password_code");
                if (simpleResult.getStatus() == 0) {
                    // 发送消息，接收处理
                    message.what = 200;
                } else {
                    // A refusal keeps the endpoint path in obj. The server text reaches only the
                    // log.
                    message.what = 400;
                }
                myHandler.sendMessage(message);
                Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("M-TAG", "err:" + throwable.getMessage());
                Message message = new Message();
                // As in the payment-password reset, the error message carries the endpoint path in
                // obj, not null.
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
        // Changes the login password. It needs a stored token and returns silently without one.
        final Token token = GsonUtils.getToken(context);
        if (token != null) {
            final RequestParams entity = new RequestParams("https://api.shop.example/index.php?app=apimember&act=password");
            final Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            // orig_password is signed and posted together with the two new values. Changing any of
            // the three changes the signature.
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
                    final SimpleResult simpleResult = GsonUtils.getResult(SimpleResult.class, result);
                    Message message = setmessage(simpleResult, "index.php?app=apimember&act=password");
                    if (simpleResult.getStatus() == 0) {
                        // 发送消息，接收处理
                        message.what = 200;
                    } else {
                        // A refused change leaves obj as the endpoint path, so the server's reason
                        // is not available from obj; it is only logged.
                        message.what = 400;
                    }
                    myHandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("M-TAG", "err:" + throwable.getMessage());
                    Message message = new Message();
                    // The error message carries the endpoint path in obj, following the same
                    // pattern as the two calls above.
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
        // Lists the available banks. The stored token is dereferenced without a null check, so
        // this must only be called while a token is stored; otherwise getUser_id throws before any
        // request is built.
        final RequestParams requestParams = new RequestParams("https://api.shop.example/index.php?app=apiepay&act=bank_list");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        // The three common fields (time, user_id, token) are the whole signed map for this call.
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
                    // A refused request puts the decoded server text in obj, replacing the
                    // endpoint path.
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
        // Adds a bank card for the signed-in user. The same precondition applies: the stored token
        // is used without a null check.
        final RequestParams requestParams = new RequestParams("https://api.shop.example/index.php?app=apiepay&act=bank_add");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        httpStringMap.put("time", "" + time);
        httpStringMap.put("user_id", token.getUser_id());
        httpStringMap.put("token", token.getToken());
        // The four card fields join time, user_id and token in the signed map, seven fields in
        // all, and each is also posted as its own form field.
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
                    // On failure the decoded server text replaces the endpoint path in obj.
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
        // Loads the saved card data used for withdrawal into CardInfoResult. The stored token is
        // used unchecked, so it must exist.
        final RequestParams requestParams = new RequestParams("https://api.shop.example/index.php?app=apiepay&act=withdraw_data");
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
                    // A refusal hands the decoded server message to the Handler through obj.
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
        // synchronized only serialises building and enqueuing the request on this instance. post
        // returns at once, so two withdrawals can still be in flight together, and their callbacks
        // run outside the lock.
        final RequestParams requestParams = new RequestParams("https://api.shop.example/index.php?app=apiepay&act=withdraw");
        final Map<String, String> httpStringMap = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        httpStringMap.put("time", "" + time);
        httpStringMap.put("user_id", token.getUser_id());
        httpStringMap.put("token", token.getToken());
        httpStringMap.put("bank_id", bank_id);
        httpStringMap.put("tx_money", tx_money);
        // post_zf_pass is the payment password. It is signed and posted as a form field together
        // with bank_id and the amount tx_money.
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
                    // A refused withdrawal passes the decoded server text in obj, so the Handler
                    // can show why.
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

    /**
     * Refreshes the cached user profile. It takes no Handler: a reply with status 0 is stored
     * through BaseApplication.setUserResult, and that is the only place the result goes.
     */
    public void httpForUserInfo(){
        // The token is read as raw JSON text from the "token" preference key and parsed with
        // GsonUtils.fromJson, instead of going through GsonUtils.getToken.
        String tokenStr = SharePrefenceUtils.getString("token");
        Token token=null;
        // equals is called on tokenStr, so this relies on getString returning "" rather than null
        // when nothing is stored. An empty string skips the request entirely.
        if(!tokenStr.equals("")){
            token = GsonUtils.fromJson(tokenStr);
        }
        if(token!=null){
            long time = System.currentTimeMillis();
            // This map is built only for signing. The same three values are added to the form one
            // by one below, so the posted fields still match what is signed.
            Map<String, String> map = new HashMap<>();
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("time",time+"");
            // This request goes to a different host from the shop endpoints used elsewhere in this
            // class.
            RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apimember&act=getuserinfo");
            params.addBodyParameter("user_id",token.getUser_id());
            params.addBodyParameter("token",token.getToken());
            params.addBodyParameter("time",time+"");
            params.addBodyParameter("sign",Sign.getSign(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("M-TAG",s+"");
                    // getUserResult is a dedicated parser for UserResult, used in place of the
                    // generic getResult.
                    UserResult result = GsonUtils.getUserResult(s);
                    Log.i("M-TAG",result.getMsg()+"");
                    Message message = new Message();
                    if(result.getStatus()==0){
                        message.what=200;
                        // Only a successful reply replaces the application-wide user data. A
                        // refusal or an error leaves the previous copy in place.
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
        // Fetches transfer code data into TransferCodeResult. The stored token is used unchecked,
        // so a token must be stored.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apiepay&act=out_qrcode");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        // type goes into the signed map and body exactly as given; this method does not validate
        // it.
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
                    // On failure the decoded server text replaces the endpoint path in obj.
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
        // Checks the user id my_id ahead of a transfer. The reply is a SimpleResult, so the
        // Handler sees only success or failure and the server message.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apiepay&act=out_check");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        // my_id is signed together with the common fields. Changing the id therefore changes the
        // signature as well as the lookup.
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
        // Sends a transfer of to_money to to_user, authorised by pay_password. The stored token
        // must be present, since it is used unchecked.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apiepay&act=out");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("to_user",to_user);
        map.put("to_money",to_money);
        map.put("pay_password",pay_password);
        // remark is left out of both the body and the signature when it is empty. It must be
        // non-null because equals is called on it directly.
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
                    // A refused transfer puts the decoded server text in obj for display.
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
        // Loads the conversion ratios into ConversionNumResult. Only the three common fields are
        // signed.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apistock&act=index");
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
                    // On refusal obj holds the decoded server text instead of the endpoint path.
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
        // Converts silver and gold amounts into stock, authorised by pay_password. Both amounts
        // are always put in the map and body, whatever their value.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apistock&act=buy_stock");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        map.put("silver_to_stock",silver_to_stock);
        map.put("gold_to_stock",gold_to_stock);
        // The payment password is signed with the amounts, so any change to one of them changes
        // the sign sent alongside.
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
        // Posts money and pay_password to the silver purchase endpoint. The reply is a
        // SimpleResult.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apisilver&act=buy_silver");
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
        // Loads the ratio used by the silver purchase into SilverRatioResult. Only the common
        // fields are signed.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apisilver&act=index");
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
        // Loads one page of the combined bill list into AllBillResult.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apiepay&act=logall");
        Map<String,String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        map.put("time",time+"");
        map.put("user_id",token.getUser_id());
        map.put("token",token.getToken());
        // page is both signed and captured by the callback, where it decides whether an empty
        // reply means the end of the list.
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
                    // For any page except "1", a null data object or an empty epaylog_lists sends
                    // 281 alone and returns. Page "1" always reaches the Handler as 200, even when
                    // it holds no entries.
                    if(!page.equals("1")&&(result.getData()==null||result.getData().getEpaylog_lists().size()==0)){
                        handler.sendEmptyMessage(281);
                        return;
                    }

                }else{
                    message.what=400;
                    // A refusal sends 400 with the decoded server text in obj, whatever the page.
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
        // Same structure as the combined bill list, against the outgoing-bill endpoint. The reply
        // is parsed into the same AllBillResult type.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apiepay&act=logall_outlay");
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
                    // The end-of-list rule matches the combined list: on a later page, an empty
                    // epaylog_lists produces only 281.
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
        // Loads incoming bills. It shares AllBillResult and the same end-of-list rule with the two
        // bill calls above, and differs only in endpoint and obj.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apiepay&act=logall_income");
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
                    // On pages after "1", missing data or an empty epaylog_lists is reported as
                    // 281 with no result attached.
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
        // Logs the user out on the server. RequestParams is built before the token check, but
        // nothing is posted when no token is stored.
        RequestParams params = new RequestParams("https://api.pay.example/index.php?app=apimember&act=applogout");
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
                    // The reply is parsed into GoodsDetailResult, and only its status and message
                    // are read here.
                    GoodsDetailResult result = GsonUtils.getResult(GoodsDetailResult.class, s);
                    Message message = setmessage(result, "index.php?app=apimember&act=applogout");
                    if (result.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                        // A refused logout puts the decoded server text in obj.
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

    /**
     * Loads one product's detail. The signed map holds only the timestamp and goods_id, so no
     * login is needed.
     */
    public void httpForGoodsDetail(final Handler myhandler,String goods_id){
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apigoods&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        map.put("goods_id",goods_id);

        // The entry set is taken into a local variable and walked once. Each entry becomes one
        // form field, exactly as in the for loops elsewhere.
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("sign", Sign.getSign(map));//签名
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("M-TAG", "gooddetail  " + result);
                // Html.fromHtml renders the body as HTML before parsing. Entities such as &quot;
                // become real characters and tags are removed, and the JSON is then read from this
                // rendered text, not from the raw body.
                Spanned te = Html.fromHtml(result);

                GoodsDetailResult res = GsonUtils.getResult(GoodsDetailResult.class, te.toString());
                Message message = setmessage(res, "index.php?app=apigoods&act=index");
                if (res.getStatus() == 0) {
                    message.what = 200;
                } else {
                    message.what = 400;
                    // A refusal swaps obj to the decoded server text.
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


    /**
     * Adds quantity units of spec_id to the cart. It needs a stored token and silently does
     * nothing without one.
     */
    public void httpForAddToCart(final Handler myhandler, String spec_id, String quantity) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apicart&act=add");
        Map<String, String> map = new HashMap<>();
        // The timestamp is taken before the token check, so it records when the method was
        // entered, not when the map was filled.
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
                    // The reply is a SimpleResult; only status and message matter to the Handler.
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


    /**
     * Submits an order for one store with address_options, shipping_id and postscript. On success
     * the parsed SubmitOrderResult reaches the Handler under "result".
     */
    public void httpForSubmitOrder(final Handler myhandler, String address_options, String shipping_id, String postscript, String store_id) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apiorder&act=order_submit");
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
            // store_id joins the signed map with the order options, so the signature covers every
            // field the order is built from.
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
                    // SubmitOrderResult is the parsed order reply; it travels to the Handler
                    // through the bundle.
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

    /**
     * Adds a favourite. The id argument is sent under the key item_id, next to type.
     */
    public void httpForCollect(final Handler myhandler, String type, String id) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apifavorite&act=add");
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
                    // setmessage tags the reply with the favourites path so a Handler can separate
                    // it from other SimpleResult replies.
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

    /**
     * Posts type and item_id to the same payment endpoint that httpForPayOrder uses, but with
     * different fields. Both methods tag their replies with the same obj.
     */
    public void httpForOrderBuy(final Handler myhandler, String type, String id) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apiepay&act=payment");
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


    /**
     * Requests the cart contents with the stored user_id and token; nothing is posted when no
     * token is stored.
     */
    public void httpForCartInfo(final Handler myhandler) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apicart&act=index");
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

    /**
     * Removes cart record rec_id. httpForCartDelete posts the same fields to the same endpoint.
     */
    public void httpForDeleteGoods(final Handler myhandler,String rec_id) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apicart&act=drop");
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
                    // The reply is tagged with the cart-drop path, which is the same tag
                    // httpForCartDelete uses.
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

    /**
     * Sets the cart quantity for spec_id. httpForCartUpdate posts the same fields to the same
     * endpoint with the same obj.
     */
    public void httpForUpdateNumber(final Handler myhandler,String spec_id, String quantity) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apicart&act=update");

        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", "" + time);
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("spec_id", spec_id);
            // quantity is sent as the caller's text and signed with spec_id; no numeric check
            // happens here.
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


    /**
     * Searches inside a store. Every filter must be non-null because equals is called on it
     * directly; "" leaves a filter out of both body and signature, while page is always sent.
     */
    public void httpForStore(final Handler myhandler,String store_id, String page, String keyword, String cate_id, String order) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apistore&act=search");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        map.put("time", "" + time);
        Log.i("M-TAG", "" + store_id);
        // empty filters are left out of the request
        if (!store_id.equals("")) {
            map.put("store_id", store_id);
        }
        // page is added unconditionally, so an empty page is sent and signed as "".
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
                // The reply is parsed into StoreGoodsListResult. Unlike httpForStoreGoodsList,
                // this method does no end-of-list check and always sends 200 on success.
                StoreGoodsListResult res = GsonUtils.getResult(StoreGoodsListResult.class, result);
                Message message = setmessage(res, "index.php?app=apistore&act=search");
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


    /**
     * Loads a page of articles. page must be non-null, because the callback compares it.
     */
    public void httpForLatestNews(final Handler myhandler,final String page) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apiarticle&act=index");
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
                // The body passes through Html.fromHtml before parsing, so HTML entities in the
                // article text are decoded and tags stripped from the text that is then parsed.
                Spanned te = Html.fromHtml(result);
                Log.i("M-TAG", "" + te);
                // LatestNewsResult is built from the rendered text, so any field that held markup
                // arrives as plain text.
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
                    // A refusal still reaches the Handler as 400 on every page, with the decoded
                    // server text in obj.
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

    /**
     * Loads one article by article_id. Like the list, the body is rendered through Html.fromHtml
     * before it is parsed into NewsResult.
     */
    public void httpForNews(final Handler myhandler,final String article_id) {
        RequestParams params = new RequestParams(
                "https://shop.example/index.php?app=apiarticle&act=view");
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
                // Parsing the rendered text means markup inside the article body is gone by the
                // time NewsResult is filled.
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

    /**
     * Loads one page of comments for goods_id into EvaluateResult. page must be non-null, because
     * the callback compares it.
     */
    public void httpForEvaluate(final Handler myhandler,String goods_id,final String page) {
        RequestParams params = new RequestParams("https://shop.example/index.php?app=apigoods&act=comments");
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
                // Unlike the article calls, the raw body is parsed here without HTML rendering.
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




	//请求商品信息列表
	public void httpForStoreGoodsList(final Handler myhandler,
			final String store_id, final String page, final String keyword,
			final String cate_id, final String order) {
		// The alias only renames the Handler for use inside the callback; both names refer to the
		// same object.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apistore&act=search");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		map.put("time", time + "");
		Log.i("M-TAG", "" + store_id);
		// store_id and keyword are checked for null and empty, but cate_id and order below are
		// checked only for empty, so those two must be non-null.
		if(store_id!=null && !store_id.equals("")){
			map.put("store_id", store_id + "");
		}
		// page is always signed and sent, and the callback compares it, so it must be non-null.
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
		// The raw entry-set iterator needs the unchecked cast below. The effect is the same as the
		// typed loops elsewhere: each entry becomes one form field.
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
					// On pages after "1", a null data object or an empty goods_list sends 281
					// alone and returns, so the Handler never receives an empty later page as 200.
					if(!page.equals("1")){
						if(storeGoodsListResult.getData()==null || storeGoodsListResult.getData().getGoods_list().size() == 0){
							handler.sendEmptyMessage(281);
							return;
						}
					}
				} else {
					message.what = 400;
					// The decoded server text becomes obj on failure, replacing the endpoint path.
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
		// Loads a store's own goods categories into GoodsClassifyResult. No token is needed;
		// store_id and time are the whole signed map.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apistore&act=scategory");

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
					// On failure the decoded text is the obj the Handler receives.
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
		// Loads the signed-in user's addresses into AddressResult. Nothing is posted without a
		// stored token.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apimember&act=getaddress");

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
					// The address list reaches the Handler under "result", tagged with the address
					// path.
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
			// Loads checkout details for one store into BalanceInfoResult. It needs a stored
			// token.
			final Handler handler = myhandler;
			// 创建RequestParams对象，配置请求路径
			RequestParams params = new RequestParams("https://shop.example/index.php?app=apiorder&act=index");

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
						// The parsed BalanceInfoResult travels in the bundle. On refusal obj holds
						// the decoded server message.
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
			// Pays order_id with the payment password zf_pass and the amount post_money. It posts
			// to the same payment endpoint as httpForOrderBuy, with the same obj tag.
			final Handler handler = myhandler;
			// 创建RequestParams对象，配置请求路径
			RequestParams params = new RequestParams("https://shop.example/index.php?app=apiepay&act=payment");

			Map<String, String> map = new HashMap<>();
			long time = System.currentTimeMillis();
			Token token = GsonUtils.getToken(context);
			if(token != null){
				map.put("time", time + "");
				map.put("user_id", token.getUser_id());
				map.put("token", token.getToken());
				map.put("order_id", order_id);
				map.put("zf_pass", zf_pass);
				// post_money is signed with the order id and password, so the amount posted cannot
				// differ from the amount signed.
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
						
						SimpleResult simpleResult = GsonUtils.getResult(
								SimpleResult.class, result);
						Message message = setmessage(simpleResult,"index.php?app=apiepay&act=payment");
						if(simpleResult.getStatus() == 0){
							message.what = 200;
						} else {
							message.what = 400;
							String msg = UncodeString.decodeUnicode(simpleResult.getMsg());
							message.obj = msg;
						}
						handler.sendMessage(message);
						Log.i("M-TAG", "" + UncodeString.decodeUnicode(simpleResult.getMsg()));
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
		// Loads the cart into ShoppingCartResult. It uses the same endpoint as httpForCartInfo,
		// but this method forwards the parsed result to the Handler.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apicart&act=index");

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
					// The cart reply is tagged with the cart path and carries ShoppingCartResult
					// under "result".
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
		// Deletes cart record rec_id. It posts the same fields to the same endpoint as
		// httpForDeleteGoods.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apicart&act=drop");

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
					// The SimpleResult is tagged with the cart-drop path; on refusal obj becomes
					// the decoded server text.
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
		// Updates the cart quantity for spec_id, matching httpForUpdateNumber field for field.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apicart&act=update");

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
					// The reply is tagged with the cart-update path, so callers of either update
					// method see the same obj.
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
		// Marks address addr_id as the default for the signed-in user.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apimember&act=setdefault");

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
					// Only the status decides the outcome; the SimpleResult carries no address
					// data back.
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
		// Loads a page of the user's orders. type is optional and left out when null or empty,
		// while page is always sent.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apibuyer_order&act=index");

		Map<String, String> map = new HashMap<>();
		long time = System.currentTimeMillis();
		Token token = GsonUtils.getToken(context);
		if(token != null){
			map.put("time", time + "");
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			// Omitting type removes it from both the body and the signature rather than sending an
			// empty filter.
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
							// orders is null-checked as well as data here, so a reply whose data
							// has no orders list also counts as the end. Each check runs only
							// after the previous one passes.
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
		// Cancels order_id for the signed-in user. The reply is a SimpleResult.
		final Handler handler = myhandler;
		// 创建RequestParams对象，配置请求路径
		RequestParams params = new RequestParams("https://shop.example/index.php?app=apibuyer_order&act=cancel_order");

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
					// On refusal the decoded server text replaces the endpoint path in obj.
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
			// Confirms receipt of order_id. Apart from the endpoint and obj, this matches the
			// cancel call.
			final Handler handler = myhandler;
			// 创建RequestParams对象，配置请求路径
			RequestParams params = new RequestParams("https://shop.example/index.php?app=apibuyer_order&act=confirm_order");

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
						// The confirm reply is tagged with its own path, so a Handler that also
						// cancels orders can tell the two apart.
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

    /**
     * Finds stores near lat and lng, filtered by scate_id. It needs a stored token and sends
     * nothing without one.
     */
    public void httpForNearStore(final Handler myhandler, final String lat, final String lng, final String scate_id) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apimapstore&act=index");
        Map<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            //公共参数
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            // The coordinates are posted and signed as the caller's text, with no parsing or range
            // check here.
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

    /**
     * Loads the list behind WinResult. Only the timestamp is signed, so no login is needed.
     */
    public void httpForWin(final Handler myhandler) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apiegg&act=elist");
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

    /**
     * Posts eggid with the user's token and parses the reply into BreakEggsResult. Nothing is sent
     * without a stored token.
     */
    public void httpForBreakEggs(final Handler myhandler, final String eggid) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apiegg&act=eggact_ajax");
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

    /**
     * Loads the data behind BreakEggsInfoResult with only the timestamp signed.
     */
    public void httpForBreakEggsInfo(final Handler myhandler) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apiegg&act=index");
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

    /**
     * Loads a store's detail by store_id into NearStoreDetailResult. No token is needed.
     */
    public void httpForNearStoredetail(final Handler myhandler, String store_id) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apistore&act=lminfo");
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

    /**
     * Posts to the same endpoint as httpForNearStoredetail and parses the same type, but signs
     * only the timestamp. The Handler receives the same obj from both.
     */
    public void httpForNearStoreComment(final Handler myhandler) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apistore&act=lminfo");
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

    /**
     * Loads QR code data for store_id into StoreCodeResult. No token is needed.
     */
    public void httpForStoreCode(final Handler myhandler, String store_id) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apistore&act=qrcode");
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

    /**
     * Loads a page of team members. The page number is signed with the common fields.
     */
    public void httpForTeam(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apirefer&act=tuandui");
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
                        // A later page ends the list when data, refer_user or its contents are
                        // missing. The || chain stops at the first true test, so no null is
                        // dereferenced on the way.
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

    /**
     * Posts the same fields to the same endpoint as httpForTeam but parses into RecomMemberResult.
     * Both replies carry the same obj, so a Handler serving both cannot separate them by obj.
     */
    public void httpForRecommendMember(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apirefer&act=tuandui");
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
                    RecomMemberResult recomMemberResult = GsonUtils.getResult(RecomMemberResult.class, result);
                    Message message = setmessage(recomMemberResult, "index.php?app=apirefer&act=tuandui");
                    if (recomMemberResult.getStatus() == 0) {
                        message.what = 200;
                        // The end-of-list rule mirrors httpForTeam, reading refer_user from this
                        // result type.
                        if (!page.equals("1") && (recomMemberResult.getData() == null || recomMemberResult.getData().getRefer_user() == null || recomMemberResult.getData().getRefer_user().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(recomMemberResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(recomMemberResult.getMsg()));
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

    /**
     * Loads a page of union sellers into UnionSellerResult, with the page signed alongside the
     * common fields.
     */
    public void httpForUnionSeller(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apirefer&act=lianmen");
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
                    UnionSellerResult unionSellerResult = GsonUtils.getResult(UnionSellerResult.class, result);
                    Message message = setmessage(unionSellerResult, "index.php?app=apirefer&act=lianmen");
                    if (unionSellerResult.getStatus() == 0) {
                        message.what = 200;
                        // On later pages a missing data, a null shangpu or an empty shangpu sends
                        // 281 and returns.
                        if (!page.equals("1") && (unionSellerResult.getData() == null || unionSellerResult.getData().getShangpu() == null || unionSellerResult.getData().getShangpu().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(unionSellerResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(unionSellerResult.getMsg()));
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

    /**
     * Loads a page into OnlineStoreResult from a different endpoint, using the same shangpu
     * end-of-list rule as the union seller list.
     */
    public void httpForOnlineStore(final Handler myhandler, final String page) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apirefer&act=shangpu");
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
                    OnlineStoreResult onlineStoreResult = GsonUtils.getResult(OnlineStoreResult.class, result);
                    Message message = setmessage(onlineStoreResult, "index.php?app=apirefer&act=shangpu");
                    if (onlineStoreResult.getStatus() == 0) {
                        message.what = 200;
                        // Each test in the chain runs only if the previous ones were false, so
                        // getShangpu is never called on a null data.
                        if (!page.equals("1") && (onlineStoreResult.getData() == null || onlineStoreResult.getData().getShangpu() == null || onlineStoreResult.getData().getShangpu().size() == 0)) {
                            myhandler.sendEmptyMessage(281);
                            return;
                        }
                    } else {
                        message.what = 400;
                        message.obj = UncodeString.decodeUnicode(onlineStoreResult.getMsg());
                    }
                    myhandler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(onlineStoreResult.getMsg()));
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

    /**
     * Loads the totals behind MarketTotalResult. Only the common fields are signed.
     */
    public void httpForMarketTotal(final Handler myhandler) {
        RequestParams params = new RequestParams("https://api.shop.example/index.php?app=apirefer&act=showmarket");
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


    //升级邀请
    public void httpForUpLevel(final Handler myhandler, String pay_password) {
        // Posts pay_password to the upgrade endpoint. The URL is kept in a local variable, and the
        // matching path is repeated in the callback as the obj tag.
        String url = "https://api.shop.example/index.php?app=apirefer&act=consumer";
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
                    // This local path string is what obj carries, so it must stay in step with
                    // whatever the Handler compares obj against.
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
        // Loads the data behind NextLevelResult with the common fields only.
        String url = "https://api.shop.example/index.php?app=apirefer&act=nextregion";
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
        // Loads the personal centre data into CenterResult. It needs a stored token.
        String url = "https://api.shop.example/index.php?app=apirefer&act=index";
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
        // Loads sales figures for type into TotalNumresult.
        String url = "https://api.shop.example/index.php?app=apirefer&act=wsxl";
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
                    // This local type shadows the method's type argument inside onSuccess; here it
                    // holds the endpoint path, not the request type.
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
        // Same fields and result type as httpForSaleNum, sent to a different endpoint, with obj
        // set to that endpoint's path.
        String url = "https://api.shop.example/index.php?app=apirefer&act=wssl";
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
        // Loads the phone recharge ratio into PayPhoneRatioResult with the common fields only.
        String url = "https://api.shop.example/index.php?app=apirecharge&act=index";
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
        // Recharges telnum with account, authorised by pay_password. All three are always signed
        // and sent.
        String url = "https://api.shop.example/index.php?app=apirecharge&act=telRecharge";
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
        // Submits a car service application as a multipart form. The stored token and personal
        // fields are signed, and optional fields are added only when given.
        String url = "https://api.shop.example/index.php?app=apicar";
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
            // car_number and engine_number are optional. Null or "" leaves each out of both the
            // body and the signature.
            if(car_number!=null&&!(car_number.equals(""))){
                map.put("car_number",car_number);
            }
            if(engine_number!=null&&!(engine_number.equals(""))){
                map.put("engine_number", engine_number);
            }
            // The invoice path text enters the signed map only when a File is given, so calls with
            // and without an invoice sign different field sets.
            if(invoice!=null){
                map.put("invoice","" + invoice);
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
            // The File is added outside the map, so its content is not part of what Sign.getSign
            // sees. Multipart encoding is switched on after it is attached.
            params.addBodyParameter("invoice",invoice);
            params.setMultipart(true);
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
        // Loads the fuel ratio and parses it as PayPhoneRatioResult, the same type used for the
        // phone ratio.
        String url = "https://api.shop.example/index.php?app=apisinopec&act=index";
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
        // Posts to the same endpoint as httpForOilRatio but parses into OilInfoResult. Both send
        // the same obj, so a Handler serving both cannot tell the replies apart by obj.
        String url = "https://api.shop.example/index.php?app=apisinopec&act=index";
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
        // Places a fuel order, authorised by pay_password, with type, account and refueling always
        // sent.
        String url = "https://api.shop.example/index.php?app=apisinopec&act=onlineOrder";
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
            // proid and cardnum are optional; null or "" omits each from both body and signature.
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
                        // On failure a new Bundle replaces the one setmessage built. The Handler
                        // then finds only a "type" key holding the endpoint path, no "result", and
                        // the decoded message in obj.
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
        // Loads the fuel notices into OilMsgResult with the common fields only.
        String url = "https://api.shop.example/index.php?app=apisinopec&act=notice";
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
        // Binds a fuel card. Every field, including the payment password zf_pass, is signed and
        // posted, and nothing is sent without a stored token.
        String bandingoilcart_url = "https://api.shop.example/index.php?app=apisinopec&act=add";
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
                    // This reply is tagged with the card-binding path; the SimpleResult carries
                    // only status and message.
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
        // Applies to join with the stored token. Like httpForOpenStore, it uploads two images as
        // multipart and signs their path text.
        String url = "https://api.shop.example/index.php?app=apiapply&act=lianmen";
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
            // String concatenation puts each image's path text, or "null" for a null File, into
            // the signed map; the file content itself is not signed.
            map.put("image_1", image_1 + "");
            map.put("image_2", image_2 + "");

            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            // The File objects are attached under the same names after the text fields, and
            // multipart is enabled before sign is added.
            params.addBodyParameter("image_1", image_1);
            params.addBodyParameter("image_2", image_2);
            params.setMultipart(true);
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
        // Searches stores by keyword, one page at a time. No token is needed.
        String url = "https://api.shop.example/index.php?app=apisearch&act=store";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();

        long time = System.currentTimeMillis();
        map.put("time", time + "");
        map.put("page", page);
        // keyword must be non-null, since equals is called on it; "" omits it from both body and
        // signature.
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
                        // On pages after "1", a null data, a null stores list or an empty stores
                        // list sends 281 and returns.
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
        // Asks whether the user already has a store of grade sgrade. The server message is also
        // stored under "msg" through the three-argument setmessage.
        String url = "https://api.shop.example/index.php?app=apiapply&act=check_store";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<String, String>();
        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("sgrade", sgrade);

            // The user id is logged before posting.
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
                    // Because "msg" is set on success too, the Handler can show the server's text
                    // whichever status comes back.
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
        // Loads a page of favourites into FoucsResult; its end-of-list test reads store_list.
        String url = "https://api.shop.example/index.php?app=apifavorite&act=index";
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
                            // For later pages, a null data, a null store_list or an empty
                            // store_list sends 281 and returns.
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
        // Posts the same fields to the same endpoint as httpForCollectList but parses into
        // CollectResult. Its end-of-list test reads goods_list instead of store_list.
        String url = "https://api.shop.example/index.php?app=apifavorite&act=index";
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
                            // Both favourites calls send the same obj, so a Handler receiving both
                            // tells them apart only by which call it made.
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
        // Applies to join with user_id and token passed by the caller instead of read from
        // storage. Otherwise it matches httpUnionJoin.
        String url = "https://api.shop.example/index.php?app=apiapply&act=lianmen";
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
        // Each File is signed as its path text, or "null" when absent, and attached after the loop
        // as a file part.
        map.put( "image_1", image_1 + "" );
        map.put( "image_2", image_2 + "" );

        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter( entry.getKey(), entry.getValue() );
        }
        params.addBodyParameter( "image_1", image_1 );
        params.addBodyParameter( "image_2", image_2 );
        params.setMultipart( true );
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
                // The error path sends a bare 400 without logging the throwable.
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
        // Loads the rating information for order_id into EvaluateInfoResult. It needs a stored
        // token.
        String url = "https://api.shop.example/index.php?app=apibuyer_order&act=evaluate_info";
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
        // Completes a union application: text fields are signed and posted, and up to five slide
        // images are attached as multipart.
        String url = "https://api.shop.example/index.php?app=apiapply&act=editlm";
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

            // Each slide image is attached only when the File is non-null and exists on disk.
            // Absent slots are skipped, so anywhere from zero to five images may be sent.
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
            // Multipart is enabled after the files are attached and before sign is added.
            params.setMultipart(true);

            // None of the images are in the map, so only the text fields are covered by the
            // signature.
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
        // Submits ratings for order_id. The scores map from the caller is posted field by field
        // alongside the common fields.
        String url = "https://api.shop.example/index.php?app=apibuyer_order&act=evaluate";
        RequestParams params = new RequestParams(url);

        long time = System.currentTimeMillis();
        Token token = GsonUtils.getToken(context);
        if (token != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", time + "");
            map.put("user_id", token.getUser_id());
            map.put("token", token.getToken());
            map.put("order_id", order_id);

            // Score entries are posted first but never put in map, so Sign.getSign sees only time,
            // user_id, token and order_id.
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



	/**
	 * 公告详情
	 */
	public void httpForMsgDetail(final Handler myhandler,String msg_id){
		// Loads one message by msg_id into MsgDetailResult from another host, using the stored
		// token.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apimessage&act=view");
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
		// Asks whether a payment password has been set, parsing into IsSetResult. Nothing is sent
		// without a stored token.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apimember&act=ispay");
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
		// Loads article_id into ContextResult. No token is needed.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apiarticle&act=view");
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
					// The rendered text is only logged here; ContextResult is parsed from the raw
					// response, unlike the article calls above that parse the rendered form.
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
		// Renews fuel record rid with payment password zf_pass. The reply is a SimpleResult.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apisinopec&act=renew");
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
		// Posts only user_id and cz_money, with no time, token or sign, and parses the reply into
		// WeiXinResult.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/Pay/WePay.php");
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			Map<String, String> map = new HashMap<String, String>();
			// Only these two fields go into the body; the map is used to copy them and never
			// reaches Sign.getSign.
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
		// Loads the recharge history into PayInfoResult with the common fields only.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apiepay&act=czlist");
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
		// Loads a store's information by store_id into StoreInfoResult. No token is needed.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apistore&act=index");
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
		// Sends out_trade_no as the only field, unsigned, and reads the reply as a SimpleResult.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/Pay/orderQuery.php");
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
		// Deletes bank card bank_id for the signed-in user.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apiepay&act=bank_del");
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
		// Posts contact_id and pay_password to the upgrade endpoint on the other host.
		// httpForUpLevel posts to a same-named path without contact_id.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apirefer&act=consumer");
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
		// Loads the relationship structure into StructureResult, optionally starting from
		// contact_id.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apirefer&act=Jiedian");
		Map<String, String> map = new HashMap<String, String>();
		long time=System.currentTimeMillis();
		Token token= GsonUtils.getToken(context);
		if(token!=null){
			map.put("user_id", token.getUser_id());
			map.put("token", token.getToken());
			map.put("time", time+"");
			// TextUtils.isEmpty treats both null and "" as empty, so a missing contact_id leaves
			// the field out instead of throwing.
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
		// Loads a page of gold income records into GoldBillResult.
		final Handler handler=myhandler;
		RequestParams params=new RequestParams("https://api.paycenter.example/index.php?app=apiepay&act=gold_income");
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

    /**
     * Loads a page of all gold records. The stored token is used without a null check, so a token
     * must be stored.
     */
    public void httpForGoldAllBill(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apiepay&act=gold_logall";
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
                // Unlike the methods above, each branch below sends its own message, and only the
                // refusal branch replaces obj with the server text.
                Message message = setmessage(result, "index.php?app=apiepay&act=gold_logall");
                if(result.getStatus() == 0){
                    message.what = 200;
                    // With && binding tighter than ||, this reads as (later page and no data) or
                    // (later page and empty integral_log). For page "1" both halves fail at the
                    // first test, so the 200 is always sent; for page "2" with data null the first
                    // half ends the list.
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

    /**
     * Same flow as the gold history above, against the gold outgoing endpoint; it needs a stored
     * token.
     */
    public void httpForGoldPayBill(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apiepay&act=gold_outlay";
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
                    // The condition parses exactly as in httpForGoldAllBill: an empty later page
                    // sends 281, and page "1" always sends 200.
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

    /**
     * Loads a page of silver outgoing records, still parsed into GoldBillResult.
     */
    public void httpForSeliverPayBill(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apiepay&act=silver_outlay";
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
                    // When the page is not "1" and the data is null, the first half of the || is
                    // already true, so the size test on null data is never reached.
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

    /**
     * Loads a page of all silver records into GoldBillResult with the same paging rule.
     */
    public void httpForSeliverAllBill(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apiepay&act=silver_logall";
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
                    // An empty later page yields 281 and return; the final log line is then
                    // skipped.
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

    /**
     * Loads a page of silver income records; apart from endpoint and obj, it is the same as the
     * other silver and gold lists.
     */
    public void httpForSeliverIncomeBill(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apiepay&act=silver_income";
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
                    // The end-of-list test reads integral_log, as in every GoldBillResult list.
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

    /**
     * Loads the user's stock holding into StockResult. There is no paging, so no 281 can come from
     * this call.
     */
    public void httpForStock(final Handler myhandler) {
        String uri = "https://shop-api.example/index.php?app=apistock&act=my_stock";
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

    /**
     * Loads a page of the user's gift cards into GiftCardsResult; its end-of-list test reads
     * products.
     */
    public void httpForUserGiftCards(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apigift_card&act=my_card";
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
                    // On pages after "1", a null data or an empty products list sends 281 and
                    // returns; page "1" is always delivered.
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

    /**
     * Loads a page of gift cards on sale into GiftCardsListResult, with the same products-based
     * end-of-list rule.
     */
    public void httpForUserGiftCardsStore(final Handler myhandler, final String page) {
        String uri = "https://shop-api.example/index.php?app=apigift_card&act=index";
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
                    // When page is "1", both halves of the || fail at their first test, so the
                    // message is sent even when products is empty.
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

    /**
     * Buys num of product_id on card card_id, authorised by zf_pass. The reply is a SimpleResult.
     */
    public void httpForUserGiftCardsBuy(final Handler myhandler, final String card_id, final String product_id, final String num, final String zf_pass) {
        String uri = "https://shop-api.example/index.php?app=apigift_card&act=buy";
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
        // The payment password is signed and posted with the purchase fields.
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

    /**
     * Applies with the common fields only and reads a SimpleResult. It needs a stored token.
     */
    public void httpForApplayMajor(final Handler myhandler) {
        String uri = "https://shop-api.example/index.php?app=apirefer&act=operate";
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

    /**
     * Edits fuel record rid with a new name, card value and mobile. All four are always signed and
     * sent.
     */
    public void httpForOilInfoEdit(final Handler myhandler, final String rid, final String refue_name, final String refueling, final String mobile) {
        String uri = "https://shop-api.example/index.php?app=apisinopec&act=edit";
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

    /**
     * Posts cz_money with the common fields and parses the reply into UnionPayResult.
     */
    public void httpForUnionPay(final Handler myhandler, final String cz_money) {
        String uri = "https://shop-api.example/upacp_demo_app/demo/api_05_app/Form_6_2_AppConsume.php";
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
                // The obj tag is this endpoint's path, so the Handler matches on that exact text.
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
