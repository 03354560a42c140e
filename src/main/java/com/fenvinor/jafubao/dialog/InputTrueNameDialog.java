/*
 * Asks for the user's real name and, when the user confirms a non-empty trimmed value, sends it as
 * "real_name" in a signed request to the member "profile" action. The outcome goes to the caller's
 * Handler as a Message, and the dialog closes as soon as the request starts. The flow runs from
 * showDialog to onClick, to httpForChangeTrueName, and then to the network callback that builds
 * the Message.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.SimpleResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InputTrueNameDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private EditText nameEdt;
    private Button cancel, confirm;
    /**
     * Receives 200 or 400 messages once the asynchronous request completes.
     */
    private Handler handler;

    public InputTrueNameDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Cancels any earlier dialog first, so repeated calls leave a single dialog on screen.
     */
    public void showDialog() {
        cancel();
        View view = View.inflate(activity, R.layout.dialog_input_truename, null);

        nameEdt = (EditText) view.findViewById(R.id.input_truename_edt);
        cancel = (Button) view.findViewById(R.id.input_truename_cancel);
        confirm = (Button) view.findViewById(R.id.input_truename_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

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
            case R.id.input_truename_cancel:
                cancel();
                break;
            case R.id.input_truename_confirm:
                // Trimmed, so input made only of spaces is rejected with the empty toast and no
                // request is made.
                String truename = nameEdt.getText().toString().trim();
                if(truename.equals("")){
                    Toast.makeText(activity,"不能为空!",Toast.LENGTH_SHORT).show();
                }else {
                    // The request runs asynchronously; closing the dialog next does not stop the
                    // request, and its result still reaches the handler.
                    httpForChangeTrueName(truename);
                    cancel();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing, and sends no handler message, when no token is stored.
     */
    private void httpForChangeTrueName(final String truename){
        Token token = GsonUtils.getToken(activity);
        if(token!=null){
            RequestParams params = new RequestParams("https://api.example/index.php?app=apimember&act=profile");
            Map<String,String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time",time+"");
            map.put("user_id",token.getUser_id());
            map.put("token",token.getToken());
            map.put("real_name",truename);
            // Every signed field goes into the body; the signature is computed from this same map
            // and appended as "sign" without being part of it.
            for (Map.Entry<String,String> s:map.entrySet()){
                params.addBodyParameter(s.getKey(),s.getValue());
            }
            params.addBodyParameter("sign",Sign.getSign(map));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "store  " + result);
                    SimpleResult res = GsonUtils.getResult(SimpleResult.class,result);
                    // Both outcomes keep obj as the action path and carry the submitted name under
                    // "true_name"; only what differs, 200 for status 0 and 400 otherwise. The
                    // ID-number dialog instead puts the server message in obj on failure.
                    Message message = new Message();
                    message.obj = "index.php?app=apimember&act=profile";
                    Bundle bundle = new Bundle();
                    bundle.putString("true_name",""+truename);
                    message.setData(bundle);
                    if(res.getStatus()==0){
                        message.what = 200;
                    }else {
                        message.what = 400;
                    }
                    handler.sendMessage(message);
                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(res.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network error sends a bare 400 with no obj or bundle, unlike the 400 from
                    // a non-zero status.
                    handler.sendEmptyMessage(400);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
