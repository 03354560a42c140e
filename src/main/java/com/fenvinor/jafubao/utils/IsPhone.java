/*
 * Validates a phone number against one precompiled pattern.
 */
package com.fenvinor.jafubao.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class IsPhone {
    // 11位，1开头，第二位3-9
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The whole string must match: 13800000000 passes, +8613800000000 fails and null throws.
     */
    public static boolean judge(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
