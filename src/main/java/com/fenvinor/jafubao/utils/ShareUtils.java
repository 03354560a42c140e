package com.fenvinor.jafubao.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享：系统分享面板，发送文字
 */
public class ShareUtils {

    /**
     * The title becomes the subject; the non-empty ones of text, titleUrl and url are sent as the
     * text, one per line.
     */
    public static void showShare(Activity activity, String title, String text, String titleUrl, String url) {
        StringBuilder content = new StringBuilder();
        // Empty parts are skipped with no extra newline, so text "A", titleUrl "" and url "u" send
        // "A\nu".
        for (String part : new String[]{text, titleUrl, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null title still sets the extra, just with no value.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
