/*
 * Signs a request's parameters. The result is always 32 lowercase hex characters, the MD5 of the
 * joined string.
 */
package com.fenvinor.jafubao.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名：按参数名排序后的 key=value 用 & 连接，末尾加上应用密钥，取MD5（小写十六进制）
 */
public class Sign {
    private static final String APP_KEY = "jafubao-app-sign-key";

    public static String getSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys, so the caller's map order does not matter. For
        // example, {b=2, a=1} becomes "a=1&b=2&key=" followed by the app key. A null value is
        // appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(APP_KEY);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, and %02x keeps the leading zero:
                // -1 gives "ff" and 5 gives "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are always present on Android
            throw new IllegalStateException(e);
        }
    }
}
