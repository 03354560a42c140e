/*
 * Keeps at most one progress dialog app-wide in a static field. show closes any open dialog and
 * then builds and shows a new one. If the back key cancels the dialog, the listener clears the
 * field when it still points to that dialog and sends 250 to the caller's handler. cancel
 * dismisses and forgets the current dialog.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 网络请求时的加载框，全局只显示一个。用户按返回键取消时给handler发250（请求被取消）
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    /**
     * 可以按返回键取消的加载框
     */
    public static void showDialog(Activity activity, Handler handler) {
        show(activity, handler, true);
    }

    /**
     * 不能取消的加载框，只能由cancel()关闭
     */
    public static void showFalseDialog(Activity activity, Handler handler) {
        show(activity, handler, false);
    }

    private static void show(Activity activity, final Handler handler, boolean cancelable) {
        // A second request replaces the first dialog rather than stacking on it.
        cancel();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        // Touching outside never closes it, even when it is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The check keeps a late cancel of an older dialog from clearing a newer one.
                if (dialog == dialogInterface) {
                    dialog = null;
                }
                handler.sendEmptyMessage(250);
            }
        });
        dialog.show();
    }

    /**
     * 关闭加载框，没有显示时什么也不做
     */
    public static void cancel() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even for a dialog that was no longer showing, so the next show
            // starts fresh.
            dialog = null;
        }
    }
}
