/*
 * Shows a dialog holding an image loaded from the URL given to the constructor, for example a
 * store's QR code. showDialog cancels any earlier dialog from this object, inflates the layout,
 * starts the image load and shows the dialog; cancel closes it. The image loads asynchronously, so
 * the dialog can appear before the picture does.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class StoreCodeDialog {

    private Dialog dialog;
    private Activity activity;
    /**
     * Image address passed to GlideManager each time showDialog runs.
     */
    private String url;

    public StoreCodeDialog(Activity activity, String url) {
        this.activity = activity;
        Log.i("M-TAG",""+url);
        this.url = url;
    }

    /**
     * Repeated calls replace the visible dialog instead of stacking a new one on top.
     */
    public void showDialog() {
        cancel();
        View view = View.inflate(activity, R.layout.dialog_store_code, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_store_code_img);

        GlideManager.load(url, imageView);//展示二维码
        PercentRelativeLayout shareLayout = (PercentRelativeLayout) view.findViewById(R.id.extension_share);

        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Null-safe, so it can run before any dialog has been shown.
     */
    public void cancel(){
        if(dialog!=null){
            dialog.cancel();
        }
    }
}
