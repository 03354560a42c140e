/*
 * Dialog that lists bank entries and reports the user's choice through EventBus. showDialog first
 * closes any dialog this object already opened, then builds a ListView with BankPopWindAdapter
 * over the supplied list. Tapping a row posts an EventMessage keyed by this class with the row
 * position and closes the dialog. Receivers map that position back into the same list they passed
 * in.
 */
package com.fenvinor.jafubao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.adapters.BankPopWindAdapter;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankListDialog implements AdapterView.OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    private List<CardInfoResult.DataBean.BankListsBean> listsBeen;

    public BankListDialog(Activity activity, List<CardInfoResult.DataBean.BankListsBean> listsBeen) {
        this.activity = activity;
        this.listsBeen = listsBeen;
    }

    public void showDialog() {
        // The previous dialog is closed before the field is replaced, so repeated calls don't
        // leave earlier dialogs open.
        cancel();
        View view = View.inflate(activity, R.layout.bank_popwidow, null);
        ListView listView = (ListView) view.findViewById(R.id.bank_popwindow_listview);
        BankPopWindAdapter adapter = new BankPopWindAdapter(activity, listsBeen);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch outside also closes the dialog, and in that case no event is posted.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is keyed by this class and carries the tapped position.
        EventBus.getDefault().post(new EventMessage(BankListDialog.class, position));
        cancel();
    }
}
