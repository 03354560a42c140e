/*
 * Full-width dialog that displays a supplied message with a close control and a balance image.
 * showDialog inflates the layout, injects the views, writes the message, shifts the window upward
 * by the screen height and shows it. Tapping close cancels the dialog, while tapping the balance
 * image posts an EventMessage with code 308 on the default EventBus and leaves the dialog open.
 * cancel calls the dialog without a null check, so showDialog has to run first.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EventMessage;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BreakEggsDialog implements View.OnClickListener {
    @ViewInject(R.id.dialog_show)
    private TextView show;
    @ViewInject(R.id.dialog_break_eggs_close)
    private PercentRelativeLayout closePr;
    @ViewInject(R.id.dialog_break_eggs_balance)
    private ImageView balanceIv;
    private Activity activity;
    private Dialog dialog;
    private String content;


    public BreakEggsDialog(Activity activity, String content) {
        // The WeakReference is dereferenced at once, so the field holds an ordinary strong
        // reference.
        this.activity = new WeakReference<>(activity).get();
        this.content = content;
    }

    public void showDialog() {
        View view = View.inflate(activity, R.layout.dialog_break_eggs, null);
        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A negative y shifts the window upward by the display height.
        wl.y = -activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void initView(View v) {
        // Injection fills the annotated fields from the inflated view, and the listeners below
        // need them non-null.
        x.view().inject(this, v);
        closePr.setOnClickListener(this);
        balanceIv.setOnClickListener(this);
        show.setText(content);
    }

    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_break_eggs_close:
                cancel();
                break;
            case R.id.dialog_break_eggs_balance:
                // Only the event is posted; the handler of code 308 decides what follows, and this
                // dialog stays open.
                EventBus.getDefault().post(new EventMessage(308));
                break;
        }
    }
}
