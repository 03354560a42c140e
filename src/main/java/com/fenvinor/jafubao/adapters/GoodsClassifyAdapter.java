/*
 * Backs a list view with a store's goods category names, one row per element of the given list.
 * getView inflates item_goods_classify only when no recycled row is offered. It keeps the text
 * view in a ViewHolder tag, so a reused row only has its text set.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.GoodsClassifyResult;

import java.util.List;

/**
 * A store's goods categories, one row per category name.
 */
public class GoodsClassifyAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list reference is kept, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private List<GoodsClassifyResult.DataBean> beanList;

    public GoodsClassifyAdapter(Context context, List<GoodsClassifyResult.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_classify, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_goods_classify_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The category's value field is what the row shows.
        viewHolder.textView.setText(beanList.get(position).getValue());

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
