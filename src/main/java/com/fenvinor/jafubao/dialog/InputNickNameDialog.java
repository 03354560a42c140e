/*
 * Asks for a nickname in a small dialog and, when the user confirms a non-empty trimmed value,
 * publishes it on the default EventBus. The event is tagged with this dialog's class, so
 * subscribers can tell it apart from other EventMessage posts. It makes no network call and gets
 * no result back; showDialog, cancel and onClick are the whole flow.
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

import org.greenrobot.eventbus.EventBus;

public class InputNickNameDialog  implements View.OnClickListener{

    private Activity activity;
    private Dialog dialog;
    private EditText nickNameEdt;
    private Button cancel, confirm;

    public InputNickNameDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Closes any earlier dialog from this object first, so calling it twice does not stack two
     * dialogs.
     */
    public void showDialog() {
        cancel();
        View view = View.inflate(activity, R.layout.dialog_input_nickname, null);

        nickNameEdt = (EditText) view.findViewById(R.id.input_nickname_edt);
        cancel = (Button) view.findViewById(R.id.input_nickname_cancel);
        confirm = (Button) view.findViewById(R.id.input_nickname_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Null-safe; works even if showDialog was never called.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_nickname_cancel:
                cancel();
                break;
            case R.id.input_nickname_confirm:
                // Trimming means input made only of spaces is treated as empty and only shows the
                // "cannot be empty" toast.
                String nickName = nickNameEdt.getText().toString().trim();
                if(nickName.equals("")){
                    Toast.makeText(activity,"不能为空!",Toast.LENGTH_SHORT).show();
                }else {
                    // The tag is InputNickNameDialog.class, the class of this object, which
                    // subscribers match on to pick out nickname updates.
                    EventBus.getDefault().post(new EventMessage(getClass(),nickName));
                    cancel();
                }
                break;
            default:
                break;
        }
    }

}
