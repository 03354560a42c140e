/*
 * Shows stores in a RecyclerView, each row with a logo, a name, up to three goods images and a
 * button that opens StoreActivity for that store. When the list is null or empty, the adapter
 * reports one item of view type 1, so a single placeholder row inflated from item_nodata takes the
 * place of the store rows. The placeholder holder subclasses ViewHolder and overrides its setup
 * and binding steps with empty bodies, so it never reads beanList or sets a listener. Each normal
 * holder remembers the position it was last bound to, and its click handler reads the store id
 * from beanList at that position.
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
import com.fenvinor.jafubao.entities.FindStoreResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FindStoreAdapter extends RecyclerView.Adapter<FindStoreAdapter.ViewHolder> {

    private Context context;

    /**
     * The adapter reads this list on every count and bind, so changes to it appear only once
     * RecyclerView is told to refresh.
     */
    private List<FindStoreResult.DataBean.StoreBean> beanList;

    public FindStoreAdapter(Context context ,List<FindStoreResult.DataBean.StoreBean> beanList){

        this.context=context;

        this.beanList=beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type 1 is the "no data" placeholder
        return viewType==1?new TopViewHolder(View.inflate(context, R.layout.item_nodata,null)):new ViewHolder(View.inflate(context, R.layout.item_findstore,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is returned for every position when there is nothing to show. Otherwise the
        // superclass default (0) is returned, so onCreateViewHolder builds normal store rows.
        if(beanList==null||beanList.size()==0){

            return 1;

        }else {

            return super.getItemViewType(position);

        }
    }

    @Override
    public int getItemCount() {

        // Reporting one item for a null or empty list is what makes the placeholder row appear.
        // With three stores the count is 3 and no placeholder is shown.
        if(beanList==null||beanList.size()==0){
            return 1;
        }else{
            return beanList.size();
        }

    }

    class TopViewHolder extends ViewHolder{

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        protected void initViews() {

        }

        protected void init(){

        }

        public void bindData(int position) {

        }

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @ViewInject(R.id.item_findstore_logo)
        private ImageView logo;

        @ViewInject(R.id.item_findstore_name)
        private TextView name;

        @ViewInject(R.id.item_findstore_img0)
        private ImageView img0;

        @ViewInject(R.id.item_findstore_img1)
        private ImageView img1;

        @ViewInject(R.id.item_findstore_img2)
        private ImageView img2;

        @ViewInject(R.id.item_findstore_btn)
        private Button btn;

        private ImageView[] imgs;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            // Injection must run before init and initViews because both use the injected fields.
            // For a TopViewHolder, those two calls dispatch to its empty overrides.
            x.view().inject(this,itemView);

            init();

            initViews();

        }

        protected void initViews() {

            btn.setOnClickListener(this);

        }

        protected void init(){

            // Groups the three goods slots so bindData can fill them by index 0, 1 and 2 in
            // goods-list order.
            imgs=new ImageView[]{img0,img1,img2};
        }

        public void bindData(int position) {

            // Saved so onClick can find the store this row was bound to.
            this.position=position;

            FindStoreResult.DataBean.StoreBean bean=beanList.get(position);

            // Logo and goods image paths from the bean are appended to a fixed base address before
            // they are passed to GlideManager.
            GlideManager.load("http://shop.example/"+bean.getStore_logo(),logo);

            name.setText(bean.getStore_name());

            // A recycled row must not keep the previous store's goods images.
            for (ImageView img : imgs) Glide.clear(img);

            try{

                // At most the first three goods are shown. With fewer goods, only that many loads
                // run and the other slots stay cleared. Any exception here is swallowed, so the
                // name and logo stay bound.
                List<FindStoreResult.DataBean.StoreBean.GoodsListBean> goodsListBeen=bean.getGoods_list();

                if(goodsListBeen!=null&&goodsListBeen.size()>=1){

                    GlideManager.load("http://shop.example/"+goodsListBeen.get(0).getDefault_image(),imgs[0]);
                }

                if (goodsListBeen!=null&&goodsListBeen.size()>=2){

                    GlideManager.load("http://shop.example/"+goodsListBeen.get(1).getDefault_image(),imgs[1]);
                }

                if (goodsListBeen!=null&&goodsListBeen.size()>=3){

                    GlideManager.load("http://shop.example/"+goodsListBeen.get(2).getDefault_image(),imgs[2]);
                }

            }catch (Exception e){


            }


        }


        @Override
        public void onClick(View view) {

            switch (view.getId()){

                case R.id.item_findstore_btn:

                    Intent intent=new Intent(context, StoreActivity.class);

                    // Uses the position saved by the last bindData, so the id belongs to the store
                    // currently shown in this row.
                    intent.putExtra("store_id",beanList.get(position).getStore_id());

                    // If a StoreActivity is already in the task, the activities above it are
                    // finished rather than stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);

                    break;

            }

        }
    }
}
