/*
 * Lists nearby stores with their name, distance, phone and up to three slide images, and falls
 * back to one item_nodata placeholder row when the list is null or empty. getItemViewType and
 * getItemCount share that test, and onCreateViewHolder picks TopViewHolder for type 1, whose empty
 * overrides skip both the listeners and the binding. A normal row remembers the position it was
 * bound to. Its dial button opens the phone dialer with the store's number, and a tap elsewhere on
 * the row opens NearStoreActivity with the store_id extra.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.NearStoreActivity;
import com.fenvinor.jafubao.entities.NearStoreResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NearStoreAdapter extends RecyclerView.Adapter<NearStoreAdapter.Viewholder> {
    private Context context;
    private List<NearStoreResult.DataBean> beanList;

    public NearStoreAdapter(Context context, List<NearStoreResult.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TopViewHolder(View.inflate(context,R.layout.item_nodata,null)) : new Viewholder(View.inflate(context,R.layout.near_vertical_item,null));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the placeholder type; super returns 0 for real rows.
        return beanList == null || beanList.size()==0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One row is reported for an empty or null list so the placeholder appears.
        return beanList == null || beanList.size()==0 ? 1 : beanList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @ViewInject(R.id.near_fragment_vertical_distance)
        private TextView distanceTv;
        @ViewInject(R.id.near_fragment_vertical_name)
        private TextView storeNameTv;
        @ViewInject(R.id.near_fragment_vertical_phone)
        private TextView phoneTv;
        @ViewInject(R.id.near_fragment_vertical_img0)
        private ImageView img0;
        @ViewInject(R.id.near_fragment_vertical_img1)
        private ImageView img1;
        @ViewInject(R.id.near_fragment_vertical_img2)
        private ImageView img2;
        @ViewInject(R.id.near_fragment_vertical_btn)
        private Button callBtn;
        @ViewInject(R.id.near_fragment_vertical_item)
        private PercentRelativeLayout itemPr;
        /**
         * Set on each bind and read by onClick to find the store behind the tapped row.
         */
        private int position;

        public Viewholder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
            init();
            initViews(itemView);
        }

        protected void initViews(View itemView) {
            callBtn.setOnClickListener(this);
            itemPr.setOnClickListener(this);
        }

        protected void init() {

        }
        //加载数据
        public void bindData(int postion) {
            this.position = postion;
            NearStoreResult.DataBean bean = beanList.get(postion);
            storeNameTv.setText(bean.getStore_name());
            double distance = bean.getJuli();
            // The double is joined to the text as it is, so 1.5 shows "1.5km" and 2 shows "2.0km".
            distanceTv.setText(distance+"km");
            phoneTv.setText("电话:"+bean.getTel());
            // Each image is fetched from the fixed host plus the slide's relative url. With only
            // two slides, get(2) throws and the catch swallows it, so img0 and img1 are loaded
            // while img2 gets nothing in this bind; a null slide list skips all three the same
            // way.
            try {
                GlideManager.load("http://img.shop.example/" + bean.getPic_slides().get(0).getUrl(), img0);
                GlideManager.load("http://img.shop.example/" + bean.getPic_slides().get(1).getUrl(), img1);
                GlideManager.load("http://img.shop.example/" + bean.getPic_slides().get(2).getUrl(), img2);
            }catch (Exception e){

            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.near_fragment_vertical_btn:
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+beanList.get(position).getTel()));
                    // The new-task flag lets the dialer start even when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.near_fragment_vertical_item:
                    Intent intent1 = new Intent(context,NearStoreActivity.class);
                    // The store id travels as the store_id extra for NearStoreActivity to read.
                    intent1.putExtra("store_id",beanList.get(position).getStore_id());
                    context.startActivity(intent1);
                    break;
            }
        }
    }

    class TopViewHolder extends Viewholder{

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
        public void bindData(int postion) {

        }
    }
}
