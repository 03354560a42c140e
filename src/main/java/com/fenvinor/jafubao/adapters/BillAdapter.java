/*
 * Feeds a RecyclerView of bill log entries. When the list is null or empty it reports one item of
 * view type 1, which inflates the item_nodata placeholder. Otherwise it creates one item_bill row
 * per entry. Both holder kinds share the ViewHolder type, so onBindViewHolder calls bindData on
 * either one, and the placeholder's empty override never reads beanList.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.AllBillResult;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {

    private Context context;
    private List<AllBillResult.DataBean.EpaylogListsBean> beanList;

    public BillAdapter(Context context, List<AllBillResult.DataBean.EpaylogListsBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata, null)) : new ViewHolder(View.inflate(context, R.layout.item_bill, null));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Must test the same condition as getItemViewType, or the placeholder count and type would
        // disagree.
        return beanList == null || beanList.size() == 0 ? 1 : beanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The super call returns 0, so every row of a non-empty list creates a plain ViewHolder.
        return beanList == null || beanList.size() == 0 ? 1 : super.getItemViewType(position);
    }

    class TopViewHolder extends ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @ViewInject(R.id.item_bill)
        private PercentRelativeLayout item;

        @ViewInject(R.id.item_bill_amount)
        private TextView amountTv;

        @ViewInject(R.id.item_bill_describle)
        private TextView describleTv;

        @ViewInject(R.id.item_bill_time)
        private TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView; this must run before bindData uses them.
            x.view().inject(this, itemView);
            init();
            initViews();

        }

        private void initViews() {

        }

        private void init() {

        }

        public void bindData(int position) {
            AllBillResult.DataBean.EpaylogListsBean bean = beanList.get(position);
            // Only completed bills are shown; visibility is set on every bind because rows are
            // recycled.
            item.setVisibility(bean.getComplete().equals("1") ? View.VISIBLE : View.GONE);
            // Values other than "income" and "outlay" leave amountTv unchanged.
            if (bean.getMoney_flow().equals("income")) {
                amountTv.setText("+" + bean.getMoney());
            } else if (bean.getMoney_flow().equals("outlay")) {
                amountTv.setText("-" + bean.getMoney());
            }
            describleTv.setText(bean.getLog_text());

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // add_time holds seconds; appending "000" turns it into milliseconds, e.g.
            // "1500000000" becomes 1500000000000L. This is then formatted in the device's default
            // time zone.
            String time = dateFormat.format(Long.valueOf(bean.getAdd_time() + "000"));

            timeTv.setText(time);
        }
    }
}
