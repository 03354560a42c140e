package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.AreResult;
import com.fenvinor.jafubao.utils.UncodeString;

import java.util.List;

/**
 * One level of regions (provinces, cities or districts), one row per region name.
 */
public class PositionAdapter extends BaseAdapter {

    private Context context;
    private List<AreResult.DataBean> data;

    public PositionAdapter(Context context, List<AreResult.DataBean> data) {
        this.context = context;
        // Kept as given; it may be null, and getCount covers that case.
        this.data = data;
    }

    // ChoiseAreActivity may pass null for a level that has no regions
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard here. It is only safe for positions below getCount, which is 0
        // for null data.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflated once per row view; a reused row's holder comes from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_position, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_position_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Decoded the same way ChoiseAreActivity decodes the name it returns
        viewHolder.textView.setText(UncodeString.decodeUnicode(data.get(position).getRegion_name()));

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
