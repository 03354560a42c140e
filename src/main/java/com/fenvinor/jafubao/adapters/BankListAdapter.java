/*
 * Backs a list view with bank names, one row per entry of the given list. getView inflates
 * item_bank_list only when no recycled row is offered. It keeps the row's text view in a
 * ViewHolder tag, so a reused row only has its text set.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.BankListResult;

import java.util.List;

/**
 * The banks a card can be issued by, one row per bank name.
 */
public class BankListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list reference is kept, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private List<BankListResult.DataBean.BankListBean> bankListBeen;

    public BankListAdapter(Context context, List<BankListResult.DataBean.BankListBean> bankListBeen) {
        this.context = context;
        this.bankListBeen = bankListBeen;
    }

    @Override
    public int getCount() {
        return bankListBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return bankListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the bank.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_bank_list, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_bank_list_tv);

            convertView.setTag(viewHolder);
        } else {
            // A reused row carries the ViewHolder that was set when it was inflated, so no
            // findViewById is needed.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(bankListBeen.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
