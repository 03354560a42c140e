/*
 * Lists stores as rows showing a logo and a name. Tapping anywhere on a row opens StoreActivity
 * with that store's id. As in FindStoreAdapter, a null or empty list becomes one placeholder row
 * of view type 1. The holder for that row leaves every setup and binding step empty, so it does
 * not respond to taps and never reads beanList.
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
import com.fenvinor.jafubao.activities.StoreActivity;
import com.fenvinor.jafubao.entities.FoucsResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FocusAdapter extends RecyclerView.Adapter<FocusAdapter.ViewHolder> {

    private Context context;

    private List<FoucsResult.DataBean.StoreListBean> beanList;

    public FocusAdapter(Context context ,List<FoucsResult.DataBean.StoreListBean> beanList){

        this.context=context;

        this.beanList=beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type 1 is the "no data" placeholder
        return viewType==1?new TopViewHolder(View.inflate(context, R.layout.item_nodata,null)):new ViewHolder(View.inflate(context, R.layout.item_foucs,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is returned for every position when the list is null or empty; otherwise the
        // default type 0 is returned.
        if(beanList==null||beanList.size()==0){

            return 1;

        }else {

            return super.getItemViewType(position);

        }
    }

    @Override
    public int getItemCount() {

        // Reporting one item for a null or empty list is what lets the placeholder row show.
        // Otherwise the count equals the number of stores.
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

        /**
         * This override replaces the parent's listener setup, so the placeholder row ignores taps.
         */
        protected void initViews(View itemView) {

        }

        protected void init(){

        }

        public void bindData(int position) {

        }

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        @ViewInject(R.id.item_focus_icon)
        private ImageView iconIv;

        @ViewInject(R.id.item_focus_name)
        private TextView nameTv;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            // Injection has to come before initViews, which uses the row view, and before
            // bindData, which writes to iconIv and nameTv.
            x.view().inject(this,itemView);

            init();

            initViews(itemView);

        }

        protected void initViews(View itemView) {

            // The whole row receives the tap, not a single child view.
            itemView.setOnClickListener(this);

        }

        protected void init(){

        }

        public void bindData(int position) {

            this.position=position;

            FoucsResult.DataBean.StoreListBean bean=beanList.get(position);

            // The logo path is appended to a fixed base address before it is handed to
            // GlideManager.
            GlideManager.load("http://shop.example/"+bean.getStore_logo(),iconIv);

            nameTv.setText(bean.getStore_name());


        }


        @Override
        public void onClick(View v) {

            Intent intent=new Intent(context,StoreActivity.class);

            // Reads the id at the position saved by the last bindData call.
            intent.putExtra("store_id",beanList.get(position).getStore_id());

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);

        }

    }
}
