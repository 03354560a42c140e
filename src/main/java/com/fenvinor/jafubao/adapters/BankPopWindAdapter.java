/*
 * Fills item_bank_popwindow rows with "bank name(last four digits)" for each card, using the same
 * label format as BankCardAdapter. It handles no clicks; only the text is bound for each position,
 * and the view holder is reused across recycled rows.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.CardInfoResult;

import java.util.List;

public class BankPopWindAdapter extends BaseAdapter {

    private Context context;
    List<CardInfoResult.DataBean.BankListsBean> listsBeen;

    public BankPopWindAdapter(Context context, List<CardInfoResult.DataBean.BankListsBean> listsBeen) {
        this.context = context;
        this.listsBeen = listsBeen;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_bank_popwindow, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_bank_popowindow_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String num = listsBeen.get(position).getBank_num();
        // Requires a number of at least four characters; for example "6222020012345678" yields
        // "5678", while a shorter value throws StringIndexOutOfBoundsException.
        num = num.substring(num.length() - 4, num.length());
        viewHolder.textView.setText(listsBeen.get(position).getBank_name() + "(" + num + ")");

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
