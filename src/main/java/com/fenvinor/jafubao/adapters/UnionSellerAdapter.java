/*
 * Shows merchant entries in a RecyclerView with a summary header at position 0 and one row per
 * merchant after it. getItemViewType gives type 1 for position 0, or for every position when the
 * list is null, and onCreateViewHolder turns type 1 into a TopViewHolder. onBindViewHolder passes
 * position minus one, so the header gets -1 and row n gets list index n-1. Regular rows show the
 * store logo, name, phone and three sales figures as HTML-colored text, and tapping the phone
 * opens the dialer with that number. The header sums every entry's all-time total and displays it.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.UnionSellerResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UnionSellerAdapter extends RecyclerView.Adapter<UnionSellerAdapter.ViewHolder> {
    private Context context;
    private List<UnionSellerResult.DataBean.ShangpuBean> beanList;

    public UnionSellerAdapter(Context context, List<UnionSellerResult.DataBean.ShangpuBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_union_seller_top, null)) : new ViewHolder(View.inflate(context, R.layout.item_union_seller, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the summary header, so list items are shifted by one
        holder.bindData(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list forces every position to the header type, so no regular row reads the list.
        return position == 0 || beanList == null ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header; e.g. 4 merchants give 5 rows, and an empty or null list
        // gives only the header.
        return beanList == null || beanList.size() == 0 ? 1 : beanList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_union_seller_img)
        private ImageView imgIv;
        @ViewInject(R.id.item_union_seller_name)
        private TextView nameTv;
        /**
         * Field names and ids are cross-wired: the lable0 view shows the monthly figure, lable1
         * the all-time total and lable2 the yearly figure.
         */
        @ViewInject(R.id.item_union_seller_lable0)
        private TextView lableTv2;
        @ViewInject(R.id.item_union_seller_lable1)
        private TextView lableTv0;
        @ViewInject(R.id.item_union_seller_lable2)
        private TextView lableTv1;
        @ViewInject(R.id.item_union_seller_phone)
        private TextView phoneTv;
        /**
         * Holds the list index of the last bound entry, so the phone click dials the number of the
         * row this recycled holder currently shows.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        /**
         * xUtils wires this method as the phone view's click handler during the injection call in
         * the constructor.
         */
        @Event(value = R.id.item_union_seller_phone)
        private void onClickEvent(View v) {
            switch (v.getId()) {
                case R.id.item_union_seller_phone:
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + beanList.get(position).getTel()));
                    // NEW_TASK lets startActivity work when the stored context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }

        protected void initViews() {

        }

        protected void init() {

        }

        public void bindData(int position) {
            this.position = position;
            UnionSellerResult.DataBean.ShangpuBean bean = beanList.get(position);
            // The logo is loaded as a circular image from a fixed host prefix plus the stored logo
            // path.
            GlideManager.loadCircle("http://shop.example/" + bean.getStore_logo(), imgIv);
            nameTv.setText(bean.getStore_name());
            phoneTv.setText(bean.getTel());
            // The total string is parsed to a float and formatted with "##0", which rounds to a
            // whole number; e.g. "1234.6" shows as 1235. The font and big tags make Html.fromHtml
            // render the figure as a colored, enlarged span.
            String str0 = "总销量<font color='#EC3800'><big>" + new java.text.DecimalFormat("##0").format(Float.valueOf(bean.getAll_total())) + "</big></font>积分";
            lableTv0.setText(Html.fromHtml(str0));
            String str1 = "年销量<font color='#EC3800'><big>" + new java.text.DecimalFormat("##0").format(Float.valueOf(bean.getYear_total())) + "</big></font>积分";
            lableTv1.setText(Html.fromHtml(str1));
            // The monthly value goes to the formatter as returned, without the Float.valueOf step
            // used for the other two figures.
            String str2 = "月销量<font color='#EC3800'><big>" + new java.text.DecimalFormat("##0").format(bean.getMouth_total()) + "</big></font>积分";
            lableTv2.setText(Html.fromHtml(str2));

        }
    }

    class TopViewHolder extends ViewHolder {
        @ViewInject(R.id.item_union_seller_top_iv)
        private ImageView iv;
        @ViewInject(R.id.item_union_seller_top_tv)
        private TextView tv;

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {

        }

        @Override
        protected void initViews() {

        }

        @Override
        public void bindData(int position) {
            // Each float total is added into an int, so the compound assignment truncates the
            // running sum after every step; e.g. 1.5 and 1.5 give 1 and then 2.
            int total = 0;
            if (beanList != null) {
                for (UnionSellerResult.DataBean.ShangpuBean bean : beanList) {
                    total += Float.valueOf(bean.getAll_total());
                }
            }
            tv.setText("总营业额共计:" + total + "分");
        }
    }
}
