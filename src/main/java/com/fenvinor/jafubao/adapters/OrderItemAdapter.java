/*
 * Shows the goods from a checkout's balance info, one order_type2_item row per item with image,
 * name, price, quantity and specification. OrderAdapter's store row nests it inside its own list.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.BalanceInfoResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {
    private List<BalanceInfoResult.DataBean.GoodsInfoBean.ItemsBean> itemsBeen;
    private Context context;

    public OrderItemAdapter(Context context, List<BalanceInfoResult.DataBean.GoodsInfoBean.ItemsBean> itemsBeen) {
        this.context = context;
        this.itemsBeen = itemsBeen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.order_type2_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null item list gives zero rows.
        return itemsBeen == null ? 0 : itemsBeen.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.order_type2_item_num)
        private TextView num;
        @ViewInject(R.id.order_type2_item_price)
        private TextView price;
        @ViewInject(R.id.order_item_img)
        private ImageView img;
        @ViewInject(R.id.order_item_txt)
        private TextView name;
        @ViewInject(R.id.order_item_kind)
        private TextView kindtv;


        /**
         * xUtils injects the annotated views before the empty init and initViews hooks run, so the
         * fields are ready by the time bindData is called.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {
        }

        protected void init() {

        }

        protected void bindData(int position) {
            BalanceInfoResult.DataBean.GoodsInfoBean.ItemsBean itemsBean = itemsBeen.get(position);
            // The image URL is a fixed host followed by the item's goods_image path. Price is
            // shown as the raw string, and quantity as x plus the value, for example x3.
            GlideManager.load("http://shop.example/" + itemsBean.getGoods_image(), img);
            name.setText(itemsBean.getGoods_name());
            price.setText(itemsBean.getPrice());
            num.setText("x" + itemsBean.getQuantity());
            kindtv.setText(itemsBean.getSpecification());
        }
    }
}
