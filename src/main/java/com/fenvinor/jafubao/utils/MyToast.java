/*
 * Keeps one Toast for the whole app, made on the application context the first time it is needed.
 * Later calls only swap its text and show it again, so a new message replaces the old one instead
 * of waiting behind it.
 */
package com.fenvinor.jafubao.utils;

import android.widget.Toast;

import com.fenvinor.jafubao.bases.BaseApplication;

/**
 * 全局共用一个Toast，新的提示直接替换正在显示的文字
 */
public class MyToast {
    private static Toast toast;

    public static void setText(String text) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
