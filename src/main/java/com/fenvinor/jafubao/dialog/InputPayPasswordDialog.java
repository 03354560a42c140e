/*
 * Collects a payment password in a dialog and publishes it on the default EventBus as an
 * EventMessage. Input is trimmed and must be non-empty and at least 6 characters, or a toast is
 * shown and the dialog stays open. The event is tagged with the class given to the constructor if
 * one was passed, or with this dialog's own class if not, so different screens can each receive
 * the password meant for them.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EventMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class InputPayPasswordDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private EditText passwordEdt;
    private Button cancelBtn, confirmBtn;
    private Class c;//当给入该参数时，使用给入参数的收件人;反之则用dialog的收件人


    /**
     * Passing null for c behaves like the one-argument constructor: events are then tagged with
     * this dialog's class.
     */
    public InputPayPasswordDialog(Activity activity, Class c) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        this.activity = weakReference.get();
        this.c = c;
    }

    public InputPayPasswordDialog(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        this.activity = weakReference.get();
    }

    /**
     * Cancels any dialog this object already shows before inflating a new one, keeping at most one
     * visible per instance.
     */
    public void showDialog() {
        cancel();
        View view = View.inflate(activity, R.layout.input_pay_password, null);

        passwordEdt = (EditText) view.findViewById(R.id.input_pay_edt);
        cancelBtn = (Button) view.findViewById(R.id.input_pay_cancel);
        confirmBtn = (Button) view.findViewById(R.id.input_pay_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_pay_cancel:
                cancel();
                break;
            case R.id.input_pay_confirm:
                String password = passwordEdt.getText().toString().trim();
                if (password.equals("")) {
                    Toast.makeText(activity, "支付密码不能为空!", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(activity, "支付密码最小为6位!", Toast.LENGTH_SHORT).show();
                } else {
                    // The tag decides which subscriber handles the password: c when set, otherwise
                    // InputPayPasswordDialog.class.
                    if (c != null) {
                        EventBus.getDefault().post(new EventMessage(c, password));
                    } else {
                        EventBus.getDefault().post(new EventMessage(getClass(), password));
                    }
                    // Dismissed only after a valid post; on a validation toast the dialog stays
                    // open for another try.
                    cancel();
                }
                break;
            default:
                break;
        }
    }
}
