/*
 * Shows a full-width bottom-sheet style menu with three rows: the first two call back into the
 * hosting activity through the Chose interface, and the third just closes the menu. The
 * constructor casts the activity to Chose, so the activity passed in must implement it. showDialog
 * creates the dialog, wires the rows in initView and sets the window's animation, size and
 * position; onClick sends the chosen action on and then dismisses.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvinor.jafubao.R;

public class PhotoChoseDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private TextView local, takephoto, back;
    /**
     * Same object as activity, seen through the callback interface.
     */
    private Chose chose;

    public PhotoChoseDialog(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException here if the activity does not implement Chose.
        this.chose = (Chose) activity;
    }

    /**
     * Unlike the input dialogs, it does not cancel an earlier dialog first, so each call creates
     * and shows a new one.
     */
    public void showDialog() {

        View view = View.inflate(activity, R.layout.dialog_chose, null);

        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        initView(view);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Sets the vertical offset to the full display height, which moves the window down from
        // its default place; x=0 keeps it horizontally aligned.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void initView(View v) {
        local = (TextView) v.findViewById(R.id.chose_item01);
        takephoto = (TextView) v.findViewById(R.id.chose_item02);
        back = (TextView) v.findViewById(R.id.chose_item03);
        local.setOnClickListener(this);
        takephoto.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Not null-checked: calling it before showDialog throws NullPointerException.
     */
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chose_item01:
                // The activity's callback runs before the dialog is dismissed.
                chose.choseItem01();
                cancel();
                break;
            case R.id.chose_item02:
                chose.choseItem02();
                cancel();
                break;
            case R.id.chose_item03:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity; the two methods match the first and second menu rows.
     */
    public interface Chose {
        void choseItem01();

        void choseItem02();
    }
}
