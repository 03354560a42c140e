/*
 * Binds a list of region and total entries to a RecyclerView, one row per entry showing the region
 * name and its total. When the list is null or empty, getItemCount reports one row and
 * getItemViewType returns 1 for it, so onCreateViewHolder builds a TopViewHolder over the no-data
 * layout, and that holder's bindData does nothing. Otherwise each adapter position maps directly
 * to the same list index. View fields are filled by xUtils injection in the holder constructor,
 * after which the init and initViews hooks run.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.TotalNumresult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TotalNumAdapter extends RecyclerView.Adapter<TotalNumAdapter.ViewHolder> {
    private Context context;
    private List<TotalNumresult.DataBean> beanList;

    public TotalNumAdapter(Context context, List<TotalNumresult.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the placeholder layout; any other type, the default from super, inflates
        // the normal row.
        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata, null)) : new ViewHolder(View.inflate(context, R.layout.item_total_num, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    // Type 1 is the "no data" placeholder row
    @Override
    public int getItemViewType(int position) {
        return beanList == null || beanList.size() == 0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty or null list still yields one row so the placeholder can show; e.g. size 3
        // gives 3 rows, size 0 gives 1.
        return beanList == null || beanList.size() == 0 ? 1 : beanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.total_num_are)
        private TextView areTv;
        @ViewInject(R.id.item_total_num_lable0)
        private TextView lable0;
        @ViewInject(R.id.item_total_num_num)
        private TextView numTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection has to run before bindData touches areTv or numTv, otherwise those fields
            // stay null.
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {

        }

        protected void init() {

        }

        public void bindData(int position) {
            // Position indexes the list directly, which holds because this holder type is only
            // created when the list has entries.
            TotalNumresult.DataBean been = beanList.get(position);
            areTv.setText(been.getRegion_name());
            numTv.setText(been.getTotal());
        }
    }

    class TopViewHolder extends ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {

        }

        @Override
        protected void initViews() {

        }

        /**
         * The placeholder row has nothing to bind, and reading beanList here would fail on an
         * empty list.
         */
        @Override
        public void bindData(int position) {
        }
    }
}
