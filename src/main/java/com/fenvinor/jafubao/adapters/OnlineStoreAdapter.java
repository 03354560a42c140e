/*
 * Lists online stores with a round logo, a name, a tappable phone number and three sales totals,
 * and switches to a single header row from item_union_seller_top when the list is null or empty.
 * getItemViewType and getItemCount share that test, so type 1 builds TopViewHolder, which
 * overrides initViews to skip the phone listener and binds a total instead of a store. A tap on
 * the phone number opens the dialer with the number of the store last bound to that holder.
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
import com.fenvinor.jafubao.entities.OnlineStoreResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OnlineStoreAdapter extends RecyclerView.Adapter<OnlineStoreAdapter.ViewHolder> {
    private Context context;
    private List<OnlineStoreResult.DataBean.ShangpuBean> beanList;

    public OnlineStoreAdapter(Context context, List<OnlineStoreResult.DataBean.ShangpuBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == 1 ?
                new TopViewHolder(View.inflate(context, R.layout.item_union_seller_top, null)):
                new ViewHolder(View.inflate(context, R.layout.item_online_store, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the header; super returns 0 for every real store row.
        return beanList == null || beanList.size()==0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the header is shown.
        return beanList == null || beanList.size()==0 ? 1 : beanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.item_online_store_img)
        private ImageView imgIv;
        @ViewInject(R.id.item_online_store_name)
        private TextView nameTv;
        @ViewInject(R.id.item_online_store_phone)
        private TextView phoneTv;
        @ViewInject(R.id.item_online_store_lable2)
        private TextView lableTv1;
        @ViewInject(R.id.item_online_store_lable1)
        private TextView lableTv0;
        @ViewInject(R.id.item_online_store_lable0)
        private TextView lableTv2;
        /**
         * Written on each bind and read by onClick to find the store whose number was tapped.
         */
        private int position;


        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {
            phoneTv.setOnClickListener(this);
        }

        protected void init() {

        }

        //加载数据
        public void bindData(int position) {
            this.position = position;
            OnlineStoreResult.DataBean.ShangpuBean bean = beanList.get(position);
            GlideManager.loadCircle("http://img.shop.example/" + bean.getStore_logo(), imgIv);
            nameTv.setText(bean.getStore_name());
            phoneTv.setText(bean.getTel());
            // Totals are parsed from strings with Float.valueOf, so a non-numeric value throws
            // NumberFormatException out of bindData. DecimalFormat "##0" then drops the fraction
            // with half-even rounding, so "12.6" shows 13 and "0.4" shows 0, inside an orange
            // enlarged span.
            String str0 = "总销量<font color='#EC3800'><big>"+new DecimalFormat("##0").format(Float.valueOf(bean.getAll_total())) +"</big></font>积分";
            // Going by their ids, total sales goes to lable1, yearly sales to lable2 and monthly
            // sales to lable0.
            lableTv0.setText(Html.fromHtml(str0));
            String str1 = "年销量<font color='#EC3800'><big>"+new DecimalFormat("##0").format(Float.valueOf(bean.getYear_total())) +"</big></font>积分";
            lableTv1.setText(Html.fromHtml(str1));
            // The monthly value is passed to format without Float.valueOf, unlike the other two.
            String str2 = "月销量<font color='#EC3800'><big>"+ new DecimalFormat("##0").format(bean.getMouth_total()) +"</big></font>积分";
            lableTv2.setText(Html.fromHtml(str2));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.item_online_store_phone:
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+beanList.get(position).getTel()));
                    // The new-task flag allows the dialer to start from a non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    class TopViewHolder extends ViewHolder {
        @ViewInject(R.id.item_union_seller_top_tv)
        private TextView tv;
        @ViewInject(R.id.item_union_seller_top_iv)
        private ImageView iv;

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
            // Built only for the empty case, so for an empty or null list the loop adds nothing
            // and the header shows 0.
            int total = 0;
            if (beanList != null) {
                for (OnlineStoreResult.DataBean.ShangpuBean bean : beanList){
                    // Each all_total string is parsed with Integer.valueOf, so "120" adds 120
                    // while a decimal such as "12.5" throws NumberFormatException.
                    total += Integer.valueOf(bean.getAll_total());
                }
            }
            tv.setText("总营业额共计:"+total+"分");
        }
    }
}
