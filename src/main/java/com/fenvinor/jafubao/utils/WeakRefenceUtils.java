package com.fenvinor.jafubao.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Hands an object back through a WeakReference; callers that keep the result in a field hold it
 * strongly again.
 */
public class WeakRefenceUtils {

    public static Object getWeakRefence(Object object) {
        return new WeakReference<>(object).get();
    }

    public static Activity getActivity(Activity activity) {
        return new WeakReference<>(activity).get();
    }
}
