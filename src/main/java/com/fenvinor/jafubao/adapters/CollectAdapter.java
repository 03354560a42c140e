/*
 * Lists collected goods, each with an image, a name and a price, and opens GoodsDetailActivity
 * with the item's goods_id when a row is tapped. When the list is null or empty, the count becomes
 * 1 and that single row takes view type 1. That row is a placeholder inflated from item_nodata,
 * whose holder binds nothing and sets no click listener.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.GoodsDetailActivity;
import com.fenvinor.jafubao.entities.CollectResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    private Context context;
    private List<CollectResult.DataBean.GoodsListBean> beanList;

    public CollectAdapter(Context context, List<CollectResult.DataBean.GoodsListBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 only ever comes from the null-or-empty case in getItemViewType; every real
        // goods row is created as a plain ViewHolder.
        return viewType==1?new TopViewHolder(View.inflate(context, R.layout.item_nodata,null)):new ViewHolder(View.inflate(context, R.layout.item_collect, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The default super value is 0, so goods rows are type 0 and the placeholder is type 1.
        return beanList != null && beanList.size() != 0 ? super.getItemViewType(position) : 1;
    }

    @Override
    public int getItemCount() {
        // Returning 1 for a null or empty list is what makes the placeholder row appear at all.
        return beanList != null && beanList.size() != 0 ? beanList.size() : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.item_collect_img)
        private ImageView imgIv;
        @ViewInject(R.id.item_collect_name)
        private TextView nameTv;
        @ViewInject(R.id.item_collect_price)
        private TextView priceTv;
        /**
         * Recorded in bindData so that onClick looks up the goods item this holder currently
         * shows.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews(itemView);
        }

        protected void initViews(View itemView) {
            // The click listener is set here rather than in the constructor so that TopViewHolder
            // can turn it off by overriding this hook.
            itemView.setOnClickListener(this);
        }

        protected void init() {

        }


        public void bindData(int position) {
            this.position = position;
            CollectResult.DataBean.GoodsListBean bean = beanList.get(position);
            GlideManager.load("http://shop.example/" + bean.getDefault_image(), imgIv);
            nameTv.setText(bean.getGoods_name());
            // The price is shown after a ¥ sign, for example a price of 12.5 reads "¥12.5".
            priceTv.setText("¥" + bean.getPrice() + "");
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", beanList.get(position).getGoods_id());
            context.startActivity(intent);
        }
    }

    class TopViewHolder extends ViewHolder{

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {

        }

        @Override
        protected void init() {

        }

        /**
         * Left empty because the placeholder has no goods item behind it, and beanList may be null
         * or empty when it binds.
         */
        @Override
        public void bindData(int position) {

        }
    }
}
