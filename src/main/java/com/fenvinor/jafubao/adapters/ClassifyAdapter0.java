package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.ClassifyResult;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * RecyclerView counterpart of ClassifyAdapter, using the same highlight rules for the row at
 * currentItem. Each row's background forwards taps to the OnItemClick supplied by the caller,
 * together with the position captured at bind time. setCurrentItem only stores the index; rows
 * change colour when they are rebound.
 */
public class ClassifyAdapter0 extends RecyclerView.Adapter<ClassifyAdapter0.ViewHolder> {

    private Context context;
    private List<ClassifyResult.CategoryBean> beanList;
    private OnItemClick onItemClick;

    private int currentItem = 0;

    public ClassifyAdapter0(Context context, List<ClassifyResult.CategoryBean> beanList,OnItemClick onItemClick) {
        this.context = context;
        this.beanList = beanList;
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.classify_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return beanList == null ? 0 : beanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.classify_item_text)
        private TextView textView;

        @ViewInject(R.id.classify_item_line)
        private View line;

        @ViewInject(R.id.classify_item_bg)
        private PercentRelativeLayout bg;

        /**
         * Captured on each bind so a recycled holder reports the row it currently displays.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            // Injection must come before initViews, which needs bg to be non-null to attach the
            // listener.
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        private void initViews() {
            // Only bg gets this listener, so the switch in onClick sees only classify_item_bg.
            bg.setOnClickListener(this);
        }

        private void init() {

        }

        public void bindData(int position) {
            this.position = position;
            if (currentItem == position) {
                line.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.selected));
                bg.setBackgroundColor(context.getResources().getColor(R.color.line1));
            } else {
                line.setVisibility(View.GONE);
                textView.setTextColor(context.getResources().getColor(android.R.color.black));
                bg.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
            textView.setText(beanList.get(position).getCate_name());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.classify_item_bg:
                    onItemClick.OnItem(position);
                    break;
            }
        }
    }

    /**
     * Receives the index into beanList of the tapped row.
     */
    public interface OnItemClick {
        void OnItem(int position);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
