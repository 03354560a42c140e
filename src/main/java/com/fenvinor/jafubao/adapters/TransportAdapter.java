package com.fenvinor.jafubao.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.BalanceInfoResult;

import java.util.List;

/**
 * The shipping choice of an order: one row per shipping way with its fee, the chosen row checked.
 */
public class TransportAdapter extends BaseAdapter {

    private Activity activity;
    private List<BalanceInfoResult.DataBean.ShippingsBean> shippingsBeen;

    /**
     * The chosen row; 0 at first, the same default OrderActivity uses.
     */
    private int position;

    /**
     * The list must not be null. Row 0 starts checked even before setPosition is called.
     */
    public TransportAdapter(Activity activity, List<BalanceInfoResult.DataBean.ShippingsBean> shippingsBeen) {
        this.activity = activity;
        this.shippingsBeen = shippingsBeen;
    }

    @Override
    public int getCount() {
        return shippingsBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return shippingsBeen.get(position);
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
            convertView = View.inflate(activity, R.layout.item_transport, null);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.item_transport_rb);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BalanceInfoResult.DataBean.ShippingsBean bean = shippingsBeen.get(position);
        // For example, name "快递" with first_price "10" reads "快递 ¥10". Only the first price is
        // shown.
        viewHolder.radioButton.setText(bean.getShipping_name() + " ¥" + bean.getFirst_price());
        // Set on every bind, checked or not, so a reused row drops an old check.
        viewHolder.radioButton.setChecked(this.position == position);

        return convertView;
    }

    /**
     * Changes only the chosen index; the caller calls notifyDataSetChanged to move the check.
     */
    public void setPosition(int position) {
        // There is no bounds check; an index past the list leaves no row checked.
        this.position = position;
    }

    class ViewHolder {
        RadioButton radioButton;
    }
}
