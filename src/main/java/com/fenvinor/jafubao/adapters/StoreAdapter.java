/*
 * Shows a store's goods as cards with image, name, sales count, sale price and struck-through
 * market price. When the list is null or empty, it shows a single placeholder row instead. Tapping
 * a card opens GoodsDetailActivity with that goods id. The placeholder uses view type 1 and a
 * TopViewHolder whose empty overrides skip listener setup and binding. In a grid, the placeholder
 * can be widened to two spans.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.entities.StoreGoodsListResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商家底下所有商品的适配器
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private Context context;
    /**
     * Goods in display order; null or empty makes the adapter show a single placeholder.
     */
    List<StoreGoodsListResult.DataBean.GoodsListBean> beanList;


    public StoreAdapter(Context context, List<StoreGoodsListResult.DataBean.GoodsListBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if the list is empty when the adapter is attached and
        // the layout manager is a GridLayoutManager.
        if (beanList==null||beanList.size()<=0) {
            RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager manager=(GridLayoutManager)layoutManager;
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Cards of type 0 take one span and the type 1 placeholder takes two; an
                        // empty list gives one type 1 item that spans two columns.
                        return getItemViewType(position)==0? 1:2;
                    }
                });
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata, null)) :
                new ViewHolder(View.inflate(context, R.layout.search_goods_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 only for a null or empty list; otherwise the default 0.
        return beanList==null||beanList.size()==0?1:super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when empty; otherwise one row per goods item.
        return beanList==null||beanList.size()==0?1:beanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.search_goods_item_img)
        private ImageView img;
        @ViewInject(R.id.search_goods_item_describle)
        private TextView describle;
        @ViewInject(R.id.search_goods_item_sale_number)
        private TextView saleNumber;
        @ViewInject(R.id.search_goods_item_prices)
        private TextView prices;
        @ViewInject(R.id.search_goods_item_dowmprices)
        private TextView dowmPrices;
        /**
         * Position stored by bindData; onClick uses it to look up the goods id.
         */
        private int postion;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
            init();
            initViews();
        }

        protected void init() {
        }

        protected void initViews() {
            // Draws the market price struck through, next to the sale price shown in dowmPrices.
            prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(this);
        }

        /**
         * 绑定数据
         *
         * @param position
         */
        protected void bindData(int position) {
            this.postion=position;
            StoreGoodsListResult.DataBean.GoodsListBean bean = beanList.get(position);
            // The default image path is appended to a fixed host.
            GlideManager.load("http://shop.example/"+bean.getDefault_image(),img);
            saleNumber.setText("已售"+bean.getSales());
            describle.setText(bean.getGoods_name());
            dowmPrices.setText(bean.getPrice());
            prices.setText(bean.getMarket_price());
        }

        @Override
        public void onClick(View view) {
            Intent intent=new Intent(context,GoodsDetailActivity.class);
            intent.putExtra("goods_id",beanList.get(postion).getGoods_id());
            context.startActivity(intent);
        }
    }

    /**
     * Placeholder holder for an empty list. It keeps the base constructor, so injection still
     * runs, but its empty overrides set no listener and bind nothing.
     */
    class TopViewHolder extends ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
        }

        /**
         * 这里的初始化个方法什么都不需要做
         */
        @Override
        protected void initViews() {
        }

        @Override
        protected void bindData(int position) {
        }
    }

}
