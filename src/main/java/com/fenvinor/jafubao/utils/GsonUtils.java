/*
 * Wraps one shared Gson instance. Each named getter parses a reply string into its entity class,
 * and getResult does the same for any class. fromJson and toJson carry the login Token to and from
 * text. getToken ties these together: it reads the text kept under the preferences key token and
 * parses it back with fromJson, so that text is expected in the shape toJson writes.
 */
package com.fenvinor.jafubao.utils;

import android.content.Context;

import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.AreResult;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.fenvinor.jafubao.entities.CodeResult;
import com.fenvinor.jafubao.entities.FindGoodsResult;
import com.fenvinor.jafubao.entities.FindStoreResult;
import com.fenvinor.jafubao.entities.HomeResult;
import com.fenvinor.jafubao.entities.MessageResult;
import com.fenvinor.jafubao.entities.Result;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.entities.UserResult;
import com.google.gson.Gson;

/**
 * Turns the server's JSON replies into entities, and the saved login token to and from JSON.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so this single instance serves every call.
     */
    private static final Gson gson = new Gson();

    /**
     * Gson throws JsonSyntaxException on malformed text, so callers of this and of every getter
     * below must expect it when a reply is not valid JSON.
     */
    public static <T> T getResult(Class<T> c, String json) {
        return gson.fromJson(json, c);
    }

    public static Result getResule(String json) {
        return gson.fromJson(json, Result.class);
    }

    public static SimpleResult getSimpleResule(String json) {
        return gson.fromJson(json, SimpleResult.class);
    }

    public static AddressResult getAddressResult(String json) {
        return gson.fromJson(json, AddressResult.class);
    }

    public static AreResult getAreResule(String json) {
        return gson.fromJson(json, AreResult.class);
    }

    public static ClassifyResult getClasifyResult(String json) {
        return gson.fromJson(json, ClassifyResult.class);
    }

    public static CodeResult getCodeResult(String json) {
        return gson.fromJson(json, CodeResult.class);
    }

    public static FindGoodsResult getFindGoodsResult(String json) {
        return gson.fromJson(json, FindGoodsResult.class);
    }

    public static FindStoreResult getFindStoreResult(String json) {
        return gson.fromJson(json, FindStoreResult.class);
    }

    public static HomeResult getHomeResult(String json) {
        return gson.fromJson(json, HomeResult.class);
    }

    public static MessageResult getMessageResult(String json) {
        return gson.fromJson(json, MessageResult.class);
    }

    public static UserResult getUserResult(String json) {
        return gson.fromJson(json, UserResult.class);
    }

    public static Token fromJson(String json) {
        return gson.fromJson(json, Token.class);
    }

    /**
     * Called with a Token, this gives the text that fromJson and getToken read back.
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 读取登录时保存的Token，未登录（保存的是空串）时返回null
     */
    public static Token getToken(Context context) {
        String tokenStr = SharePrefenceUtils.getString("token");
        if (tokenStr.equals("")) {
            return null;
        }
        // Any field missing from the stored JSON comes back null on the returned Token.
        return fromJson(tokenStr);
    }
}
