/*
 * Renders a horizontal strip of text tabs and highlights one of them. currentItem holds the
 * highlighted index and starts at 0, so the first tab is marked at first; bindData compares each
 * row's position with it to pick the colour and to show or hide the selector view. Taps are passed
 * to the registered OnClickListner with the layout position, and the adapter does not change
 * currentItem on a tap, since only setCurrentItem moves the highlight.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.interfaces.OnClickListner;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NearHorizontalAdapter extends RecyclerView.Adapter<NearHorizontalAdapter.NearHorizontalViewHolder> {
    private ArrayList<String> list;
    private Context context;
    private int currentItem;
    private OnClickListner onClickListner;


    public NearHorizontalAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public NearHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NearHorizontalViewHolder(View.inflate(context,R.layout.near_horizontal_item,null));
    }

    @Override
    public void onBindViewHolder(NearHorizontalViewHolder holder, int position) {
        holder.bindData(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        // list must be non-null, and its size is the number of tabs.
        return list.size();
    }

    class NearHorizontalViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.near_horizontal_item)
        private PercentRelativeLayout item;
        @ViewInject(R.id.near_horizontal_item_tv)
        private TextView textView;
        @ViewInject(R.id.near_horizontal_item_selected)
        private View selected;

        public NearHorizontalViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
            init();
            initViews(itemView);

        }

        protected void initViews(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListner != null){
                        // The position is read at tap time through getLayoutPosition rather than
                        // stored at bind, so it matches the row's current place; with no listener
                        // set, the tap is ignored.
                        onClickListner.click(getLayoutPosition());
                    }
                }
            });
        }

        protected void init() {

        }

        public void findID(View view) {

        }

        public void bindData(String s,int position) {
            // Both branches set the colour and the selector visibility, so a recycled row never
            // keeps an old highlight; with currentItem 2, only the third tab shows main_color and
            // the selector.
            if (position==currentItem){
                textView.setTextColor(context.getResources().getColor(R.color.main_color));
                selected.setVisibility(View.VISIBLE);
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.textdefaultcolor));
                selected.setVisibility(View.GONE);
            }
            textView.setText(s);
        }
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        // Rebinds every row so both the previously highlighted tab and the new one are redrawn.
        notifyDataSetChanged();
    }

    public void setOnClickListner(OnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }
}
