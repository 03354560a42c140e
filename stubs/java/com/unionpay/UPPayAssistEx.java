// Stand-in for the outside library UnionPay payment plugin (com.unionpay): the billing service is
// not rebuilt, so no payment is ever made. startPay answers at once, as the plugin answers on its
// return, through the calling activity's onActivityResult with "pay_result" = "fail".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** Request code the plugin's result comes back with. */
    private static final int REQUEST_CODE = 10;

    /**
     * @param tn   transaction number from the server
     * @param mode "00" for production
     */
    public static void startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        // All arguments but activity are ignored here; the plugin pays by tn.
        final Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onActivityResult is protected: only the framework calls it, so reflection stands in.
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
