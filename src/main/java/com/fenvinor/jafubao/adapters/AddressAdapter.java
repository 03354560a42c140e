/*
 * Binds address beans to item_address rows showing consignee, phone, region plus street, and a
 * checkbox that reflects whether the entry is the default. Edit opens ChangeAddressActivity with
 * the bean as an extra. Delete posts a signed request whose reply goes to the inner MyHandler,
 * which removes the row at deletePosition on code 200 and refreshes the list. Ticking a
 * non-default checkbox hands the default-address request to HttpUtils together with the handler
 * from AddressManageActivity, so that outcome is handled outside this adapter. deletePosition is
 * written by the delete click and read when the reply arrives.
 */
package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.AddressManageActivity;
import com.fenvinor.jafubao.activities.ChangeAddressActivity;
import com.fenvinor.jafubao.bases.BaseApplication;
import com.fenvinor.jafubao.dialog.LoadingDialog;
import com.fenvinor.jafubao.entities.AddressResult;
import com.fenvinor.jafubao.entities.DeleteResult;
import com.fenvinor.jafubao.entities.Token;
import com.fenvinor.jafubao.utils.GsonUtils;
import com.fenvinor.jafubao.utils.HttpUtils;
import com.fenvinor.jafubao.utils.NetWork;
import com.fenvinor.jafubao.utils.Sign;
import com.fenvinor.jafubao.utils.UncodeString;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressAdapter extends BaseAdapter {

    private Activity activity;

    private List<AddressResult.DataBean.AddressBean> dataBeen;
    /**
     * Receives only the results of deletes started in this adapter; the activity's handler below
     * receives default-address results.
     */
    private MyHandler myHandler;
    /**
     * Index of the row whose delete was last clicked; MyHandler removes the bean at this index on
     * success, so it always refers to the most recent delete click.
     */
    private int deletePosition;
    private AddressManageActivity.MyHandler handler;
    private HttpUtils httpUtils;

    public AddressAdapter(Activity activity, List<AddressResult.DataBean.AddressBean> dataBeen, AddressManageActivity.MyHandler myHandler) {
        this.dataBeen = dataBeen;
        WeakReference<Activity> reference = new WeakReference<>(activity);
        this.activity = reference.get();
        this.handler = myHandler;

        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // handleMessage runs on that thread and edits dataBeen and the list there.
        this.myHandler = new MyHandler(this.activity);
        httpUtils = new HttpUtils(this.activity);
    }

    @Override
    public int getCount() {
        return dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets its views and listeners exactly once; later bindings only update the
        // position through setPosition below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // the row may be recycled, so the listeners read the position bound last
            final ViewHolder holder = viewHolder;
            convertView = View.inflate(activity, R.layout.item_address, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_address_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.item_address_phone);
            viewHolder.detil = (TextView) convertView.findViewById(R.id.item_address_detail);
            viewHolder.edit = (PercentLinearLayout) convertView.findViewById(R.id.item_address_edit);
            viewHolder.delete = (PercentLinearLayout) convertView.findViewById(R.id.item_address_delete);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.item_address_checkbox);

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ChangeAddressActivity.class);
                    // The cast needs the bean to be Serializable at runtime, otherwise it throws
                    // ClassCastException.
                    intent.putExtra("address", (Serializable) dataBeen.get(holder.myOnClickListener.position));
                    activity.startActivity(intent);
                }
            });

            // Created before any click can fire, so the edit and delete listeners always find a
            // non-null myOnClickListener to read the position from.
            viewHolder.myOnClickListener = new MyOnClickListener();

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.myOnClickListener.position;
                    httpForDeleteAddress(dataBeen.get(current).getAddr_id());
                    // The reply reaches MyHandler as a queued message after this click returns, so
                    // storing the index after starting the request is still seen in time.
                    deletePosition = current;
                }
            });

            viewHolder.cb.setOnClickListener(viewHolder.myOnClickListener);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled rows, so all three listeners act on the bean now shown.
        viewHolder.myOnClickListener.setPosition(position, viewHolder.cb);

        AddressResult.DataBean.AddressBean bean = dataBeen.get(position);
        viewHolder.name.setText(bean.getConsignee());
        viewHolder.phone.setText(bean.getPhone_mob());
        viewHolder.detil.setText(bean.getRegion_name() + " " + bean.getAddress());

        // Any value other than "0" counts as default; for example "1" leaves the box ticked.
        if (bean.getDefaultX().equals("0")) {
            Log.i("M-TAG", "getDefaultX   0");
            viewHolder.cb.setChecked(false);
        } else {
            viewHolder.cb.setChecked(true);
        }

        return convertView;
    }

    /**
     * Checkbox listener; CheckBox flips its own state before onClick runs, so isChecked() reports
     * the state after the tap.
     */
    class MyOnClickListener implements View.OnClickListener {
        int position;
        CheckBox checkBox;

        public void setPosition(int position, CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Checked now means the box was unticked, i.e. the user picked a new default. The box
            // is reset until the server answers through the activity's handler. Unchecked now
            // means the current default was tapped, so it is re-ticked and a default can never be
            // cleared by tapping.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                LoadingDialog.showDialog(activity, handler);
                httpUtils.httpForDefaultAddress(handler, dataBeen.get(position).getAddr_id());
            } else {
                checkBox.setChecked(true);
            }
        }

    }

    //删除地址
    private void httpForDeleteAddress(String addr_id) {
        // The loading dialog is shown before the token check, and MyHandler closes it when a reply
        // comes.
        LoadingDialog.showDialog(activity, myHandler);
        Token token = GsonUtils.getToken(activity);
        if (token != null) {
            RequestParams params = new RequestParams("https://api.example/index.php?app=apimember&act=deladdress");
            // The sign is computed by Sign.getSign over the same three entries that are sent as
            // body parameters, so any field added to the request must also go into this map.
            Map<String, String> map = new HashMap<>();
            long time = System.currentTimeMillis();
            map.put("time", time + "");
            map.put("token", token.getToken());
            map.put("adr_id", addr_id);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
            params.addBodyParameter("sign", Sign.getSign(map));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("M-TAG", "delete  " + result);
                    DeleteResult deleteResult = GsonUtils.getResult(DeleteResult.class, result);
                    Message message = new Message();
                    // The endpoint path travels in obj so MyHandler can tell delete replies apart
                    // from default-address replies; status 0 maps to 200 and anything else to 400.
                    message.obj = "index.php?app=apimember&act=deladdress";
                    if (deleteResult.getStatus() == 0) {
                        message.what = 200;
                    } else {
                        message.what = 400;
                    }
                    myHandler.sendMessage(message);

                    Log.i("M-TAG", "" + UncodeString.decodeUnicode(deleteResult.getMsg()));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Leaves obj null; case 400 never reads obj.
                    myHandler.sendEmptyMessage(400);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

            });
        }
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView detil;
        PercentLinearLayout edit, delete;
        CheckBox cb;
        MyOnClickListener myOnClickListener;
    }

    public class MyHandler extends Handler {
        private WeakReference<Context> reference;
        private Context context;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
            this.context = reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200 means success and 400 means failure, whether the request failed or the server
            // returned a non-zero status.
            switch (msg.what) {
                case 200:
                    LoadingDialog.cancel();
                    // A reply tagged with the setdefault path only closes the dialog; any other
                    // tag is treated as a delete and drops the bean at deletePosition, which makes
                    // getView rebind every visible row.
                    if (!msg.obj.equals("index.php?app=apimember&act=setdefault")) {
                        Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                        dataBeen.remove(dataBeen.get(deletePosition));
                        notifyDataSetChanged();
                    }
                    break;
                case 400:
                    // The toast appears only when the network is down; a server-side rejection
                    // just closes the dialog.
                    if (!NetWork.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), "网络不可用！", Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialog.cancel();
                    break;

            }
        }
    }
}
