/*
 * Reads and writes string values in one private preferences file, opened through the application
 * context on every call.
 */
package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvinor.jafubao.bases.BaseApplication;

/**
 * 本地保存的键值（登录Token等），都在同一个SharedPreferences文件里
 */
public class SharePrefenceUtils {
    private static final String FILE_NAME = "jafubao";

    private static SharedPreferences getPreferences() {
        return BaseApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回空串
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background and returns at once, and getString sees the new
        // value straight away.
        getPreferences().edit().putString(key, value).apply();
    }
}
