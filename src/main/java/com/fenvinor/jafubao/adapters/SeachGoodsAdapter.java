/*
 * Lists goods returned by a search, each row with image, name, sales count, current price and a
 * struck-through market price, and opens the goods detail screen when a row is tapped. A null or
 * empty list becomes a single row of view type 1 from the no-data layout. That row is built as a
 * TopViewHolder, whose overridden hooks skip all binding and listeners. When the list is empty on
 * attach and the layout is a grid, a span lookup makes the placeholder wider than a normal cell.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.entities.GoodsListResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SeachGoodsAdapter extends RecyclerView.Adapter<SeachGoodsAdapter.SeachGoodsViewHolder> {
    private List<GoodsListResult.DataBean.GoodsListBean> list;
    private Context                                      context;

    public SeachGoodsAdapter(List<GoodsListResult.DataBean.GoodsListBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Logs whether the list is null and its size, using 0 for a null list.
        Log.i("M-TAG", "" + (list == null) + " " + (list == null ? 0 : list.size()));
    }

    @Override
    public SeachGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata, null)) : new SeachGoodsViewHolder(View.inflate(context, R.layout.search_goods_item, null));
    }

    @Override
    public void onBindViewHolder(SeachGoodsViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a null or empty list gets the span lookup; with data present, the layout manager
        // keeps its own span sizes. The check runs only here, when the adapter is attached.
        if (list != null && list.size() > 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Real rows (type 0) take one span and the placeholder takes two, so in a
                    // two-column grid the no-data view fills the full width.
                    return getItemViewType(position) == 0 ? 1 : 2;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is the placeholder; the base class otherwise returns 0, the type the span lookup
        // treats as a normal cell.
        return (this.list == null || this.list.size() == 0) ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        return (this.list == null || this.list.size() == 0) ? 1 : this.list.size();
    }

    class SeachGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.search_goods_item_img)
        private ImageView img;
        @ViewInject(R.id.search_goods_item_describle)
        private TextView  describle;
        @ViewInject(R.id.search_goods_item_sale_number)
        private TextView  saleNumber;
        @ViewInject(R.id.search_goods_item_prices)
        private TextView  prices;
        @ViewInject(R.id.search_goods_item_dowmprices)
        private TextView  dowmPrices;

        /**
         * Stored by bindData and read in onClick to pick the goods id of the row currently shown.
         */
        private int postion;

        public SeachGoodsViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews(itemView);
        }

        /**
         * Runs from the constructor after view injection and makes the whole row clickable.
         */
        protected void initViews(View itemView) {
            prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
            itemView.setOnClickListener(this);
        }

        protected void init() {

        }

        public void bindData(int position) {
            this.postion = position;
            GoodsListResult.DataBean.GoodsListBean b = list.get(position);
            GlideManager.load("http://shop.example/" + b.getDefault_image(), img);
            saleNumber.setText("已售" + b.getSales());
            describle.setText(b.getGoods_name());
            // The current price goes into the plain view while the market price fills the
            // struck-through one.
            dowmPrices.setText(b.getPrice());
            prices.setText(b.getMarket_price());
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            // The goods id of the entry last bound to this holder is passed as the goods_id extra.
            intent.putExtra("goods_id",list.get(postion).getGoods_id());
            context.startActivity(intent);
        }
    }

    class TopViewHolder extends SeachGoodsViewHolder {
        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {

        }

        @Override
        protected void initViews(View itemView) {

        }

        @Override
        public void bindData(int position) {

        }
    }
}
