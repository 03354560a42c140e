package com.fenvinor.jafubao.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusCompat {

    /**
     * Colours the status bar with color at the given alpha (0 transparent to 255 opaque). Below
     * Android 5.0 the bar can only be made translucent.
     */
    public static void setStatusColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With the translucent flag still set, or without the system-bar-background flag,
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // alpha replaces the colour's own alpha, so 0xFF3366CC with alpha 128 becomes
            // 0x803366CC.
            window.setStatusBarColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Here color and alpha are unused, and below KitKat nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
