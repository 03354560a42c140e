/*
 * Dialog showing a referral code and its image from a CodeResult entry, with a share control.
 * showDialog closes any dialog this object already showed, inflates the layout, fills the code
 * text and loads the image through GlideManager. The share link is built from the current user's
 * id only when share is tapped, so a user has to be set in BaseApplication by then.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.entities.CodeResult;
import com.fenvinor.jafubao.utils.ShareUtils;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ExtensionDialog {
    private PercentLinearLayout share;
    private Activity activity;
    private Dialog dialog;
    private CodeResult.DataBean dataBean;

    public ExtensionDialog(Activity activity, CodeResult.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
    }

    public void showDialog() {
        cancel();
        View view = View.inflate(activity, R.layout.dialog_extension, null);
        TextView code = (TextView) view.findViewById(R.id.extension_code);
        // The label text is prefixed to the refer value.
        code.setText("推广码:" + dataBean.getRefer());
        ImageView imageView = (ImageView) view.findViewById(R.id.extension_img);
        GlideManager.load(dataBean.getCode(), imageView);
        share = (PercentLinearLayout) view.findViewById(R.id.extension_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read at tap time, so it reflects the user held in BaseApplication
                // at that moment; a null user result throws here.
                ShareUtils.showShare(activity, "", "", "", "https://shop.example/index.php?app=member&act=register&referid=" + BaseApplication.getUserResult().getData().getUser_id());
            }
        });
        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
