/*
 * Reads the string once from left to right, copying each character, except that a valid escape is
 * turned into a single char and its six characters are skipped.
 */
package com.fenvinor.jafubao.utils;

/**
 * 把服务器消息中的Unicode转义（反斜杠、u加四位十六进制）还原成字符
 */
public class UncodeString {

    /**
     * Other text is kept as it is; null gives null.
     */
    public static String decodeUnicode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // Checking i + 6 first makes sure four characters follow before isHex reads them. For
            // example, a string ending in a backslash, u and two digits is copied unchanged.
            if (c == '\\' && i + 6 <= s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2)) {
                // Each escape gives one UTF-16 unit, so a pair of escapes for a surrogate pair
                // joins into one character.
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
