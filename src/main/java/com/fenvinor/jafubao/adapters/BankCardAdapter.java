/*
 * Lists bank cards as "bank name(last four digits)" rows, each with a delete icon. Tapping the
 * icon posts an EventMessage with code 311 and that card's bank_id on the default EventBus,
 * leaving the removal to whichever subscriber receives it. One OnClick per row is stored in a
 * keyed view tag, and each bind rebinds its position.
 */
package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.CardInfoResult;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.utils.WeakRefenceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankCardAdapter extends BaseAdapter {

    private List<CardInfoResult.DataBean.BankListsBean> listsBeen;
    private Activity activity;

    public BankCardAdapter(List<CardInfoResult.DataBean.BankListsBean> listsBeen, Activity activity) {
        this.listsBeen = listsBeen;
        this.activity = WeakRefenceUtils.getActivity(activity);
    }

    @Override
    public int getCount() {
        return listsBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return listsBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        OnClick onClick;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_bank_card, null);

            holder.name = (TextView) view.findViewById(R.id.item_bank_card_name);
            holder.delete = (ImageView) view.findViewById(R.id.item_bank_card_delete);

            onClick = new OnClick();
            holder.delete.setOnClickListener(onClick);


            view.setTag(holder);
            // Stored under a second, id-keyed tag so recycled rows can recover their listener and
            // point it at the new position.
            view.setTag(R.id.item_bank_card_delete, onClick);
        } else {
            holder = (ViewHolder) view.getTag();
            onClick = (OnClick) view.getTag(R.id.item_bank_card_delete);
        }

        onClick.setPosition(position);

        CardInfoResult.DataBean.BankListsBean bean = listsBeen.get(position);
        String num = bean.getBank_num();
        // Keeps the last four characters, e.g. "6222020012345678" becomes "5678"; a number shorter
        // than four characters makes the start index negative and throws
        // StringIndexOutOfBoundsException.
        num = num.substring(num.length() - 4, num.length());
        holder.name.setText(bean.getBank_name() + "(" + num + ")");

        return view;
    }

    class ViewHolder {

        TextView name;
        ImageView delete;

    }

    class OnClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the delete icon is wired to this listener, so the switch has a single case.
            switch (view.getId()) {
                case R.id.item_bank_card_delete:
                    EventBus.getDefault().post(new EventMessage(311, listsBeen.get(position).getBank_id()));
                    break;
            }
        }
    }
}
