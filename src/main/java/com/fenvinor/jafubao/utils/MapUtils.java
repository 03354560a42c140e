package com.fenvinor.jafubao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 导航：用手机上的地图应用打开目的地
 */
public class MapUtils {

    /**
     * Opens a geo: link at lat,lng; a non-empty name or address labels the marker. A chooser lists
     * the map apps, so a phone without one only sees an empty list.
     */
    public static void navigation(Activity activity, String name, String address, String lat, String lng) {
        // Trimming drops the joining space when one part is empty, so name "A" with an empty
        // address labels the marker "A".
        String label = (name + " " + address).trim();
        String geo = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng;
        if (!TextUtils.isEmpty(label)) {
            // The label is encoded so spaces or brackets in it cannot break the query part of the
            // URI.
            geo += "(" + Uri.encode(label) + ")";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
        activity.startActivity(Intent.createChooser(intent, "选择地图"));
    }
}
