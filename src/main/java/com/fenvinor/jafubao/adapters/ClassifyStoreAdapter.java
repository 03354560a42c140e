/*
 * Backs a list view with store category names, one row per element of the reply's data. The whole
 * reply is kept, and getCount, getItem and getView each read getData() again on every call. Rows
 * are recycled through a ViewHolder tag, so a reused row only has its text set.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.ClassifyStoreResult;

/**
 * Store categories, one row per category name.
 */
public class ClassifyStoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * The reply itself is stored, so getData() must not return null by the time the list asks for
     * its count.
     */
    private ClassifyStoreResult storeResult;

    public ClassifyStoreAdapter(Context context, ClassifyStoreResult storeResult) {
        this.context = context;
        this.storeResult = storeResult;
    }

    @Override
    public int getCount() {
        return storeResult.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return storeResult.getData().get(position);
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
            convertView = View.inflate(context, R.layout.item_classify_store, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_classify_store_tv);

            convertView.setTag(viewHolder);
        } else {
            // A reused row carries the ViewHolder that was set when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The category's value field is what the row shows.
        viewHolder.textView.setText(storeResult.getData().get(position).getValue());

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
