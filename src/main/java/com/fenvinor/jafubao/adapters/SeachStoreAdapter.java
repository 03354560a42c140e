/*
 * Shows stores found by a search, each row with logo, name, up to three goods thumbnails and a
 * button that opens the store screen. A null or empty store list yields one placeholder row of
 * view type 1 from the no-data layout, built as a TopViewHolder whose empty hooks and bindData
 * skip all binding. In a real holder, the constructor injects the views first. Then init gathers
 * the three thumbnail views into an array, and initViews wires the button. bindData relies on that
 * array and stores the position that the button handler later reads.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.StoreActivity;
import com.fenvinor.jafubao.entities.SearchStoreResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SeachStoreAdapter extends RecyclerView.Adapter<SeachStoreAdapter.Viewholder> {
    private List<SearchStoreResult.DataBean.StoresBean> beanList;
    private Context                                     context;

    public SeachStoreAdapter(Context context, List<SearchStoreResult.DataBean.StoresBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata, null)) : new SeachStoreAdapter.Viewholder(View.inflate(context, R.layout.item_findstore, null));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {

        holder.bindData(position);
    }

    //当表格没有数据的时候，占位，
    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the no-data layout in onCreateViewHolder; data rows keep the base default
        // type.
        return (this.beanList == null || this.beanList.size() == 0) ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row exists; otherwise one row per
        // store.
        return (this.beanList == null || this.beanList.size() == 0) ? 1 : this.beanList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.item_findstore_name)
        private TextView  name;
        @ViewInject(R.id.item_findstore_btn)
        private Button    btn;
        @ViewInject(R.id.item_findstore_logo)
        private ImageView logo;
        @ViewInject(R.id.item_findstore_img0)
        private ImageView img0;
        @ViewInject(R.id.item_findstore_img1)
        private ImageView img1;
        @ViewInject(R.id.item_findstore_img2)
        private ImageView img2;
        /**
         * Built by init in the order img0, img1, img2, so the goods at index i loads into
         * thumbnail i.
         */
        private ImageView[]  imgs;
        private int          position;

        public Viewholder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // init must run before any bindData, since bindData loops over the array it creates.
            init();
            initViews();

        }

        protected void initViews() {
            btn.setOnClickListener(this);
            // Only the button is clickable, not the whole row; its label is set in code on each
            // new holder.
            btn.setText("进入店铺");
        }

        protected void init() {
            imgs = new ImageView[]{img0, img1, img2};
        }

        public void bindData(int position) {
            this.position = position;
            SearchStoreResult.DataBean.StoresBean b = beanList.get(position);
            GlideManager.load("http://shop.example/" + b.getStore_logo(), logo);
            name.setText(b.getStore_name());

            // A recycled row must not keep the previous store's thumbnails.
            for (ImageView img : imgs) Glide.clear(img);
            try {
                // Only the first inner list of getGoods_list is shown; if the outer list is null
                // or empty, this call throws and the empty catch leaves every thumbnail cleared.
                List<SearchStoreResult.DataBean.StoresBean.GoodsListBean> listBeen = b.getGoods_list().get(0);
                // With fewer than three goods, the thumbnails beyond the list size stay cleared.
                if (listBeen != null && listBeen.size() >= 1)
                    GlideManager.load("http://shop.example/" + listBeen.get(0).getDefault_image(), imgs[0]);
                // With two goods, the first two checks pass and the third fails, so imgs[2] stays
                // empty.
                if (listBeen != null && listBeen.size() >= 2)
                    GlideManager.load("http://shop.example/" + listBeen.get(1).getDefault_image(), imgs[1]);
                if (listBeen != null && listBeen.size() >= 3)
                    GlideManager.load("http://shop.example/" + listBeen.get(2).getDefault_image(), imgs[2]);
            } catch (Exception e) {

            }
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the button registers this listener, so the switch matches just its id.
                case R.id.item_findstore_btn:
                    Intent intent = new Intent(context, StoreActivity.class);
                    // The store id of the entry last bound to this holder is sent as the store_id
                    // extra.
                    intent.putExtra("store_id",beanList.get(position).getStore_id());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    class TopViewHolder extends Viewholder {
        public TopViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Leaves imgs null, which the empty bindData below never reads.
         */
        @Override
        protected void init() {

        }

        /**
         * Empty, so no listener is attached to a button whose handler would read from the empty
         * list.
         */
        @Override
        protected void initViews() {

        }

        @Override
        public void bindData(int position) {

        }
    }
}
