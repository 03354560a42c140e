package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

/**
 * Feeds a ListView of category names and highlights the row at currentItem with a visible line,
 * the selected text colour and the line1 background, while all other rows are black text on white.
 * setCurrentItem only stores the index, so the list redraws the highlight once the caller triggers
 * a refresh such as notifyDataSetChanged.
 */
public class ClassifyAdapter extends BaseAdapter {

    private List<ClassifyResult.CategoryBean> beanList;
    private Context context;

    /**
     * Starts at 0, so the first category is highlighted until setCurrentItem changes it.
     */
    private int currentItem = 0;

    public ClassifyAdapter(List<ClassifyResult.CategoryBean> beanList, Context context) {
        this.beanList = beanList;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.classify_item, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.classify_item_text);
            viewHolder.line = view.findViewById(R.id.classify_item_line);
            viewHolder.bg = (PercentRelativeLayout) view.findViewById(R.id.classify_item_bg);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set all three properties, because a recycled row may still carry the
        // previous highlight.
        if (currentItem == position) {
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.selected));
            viewHolder.bg.setBackgroundColor(context.getResources().getColor(R.color.line1));
        } else {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.textView.setTextColor(context.getResources().getColor(android.R.color.black));
            viewHolder.bg.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
        viewHolder.textView.setText(beanList.get(position).getCate_name());
        return view;
    }

    class ViewHolder {
        TextView textView;
        View line;
        PercentRelativeLayout bg;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
