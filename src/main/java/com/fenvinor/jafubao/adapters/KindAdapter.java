/*
 * Shows a product's spec options as radio buttons in a RecyclerView and keeps one of them checked.
 * The adapter holds the checked index in checkPosition, which starts at 0. Each bind checks the
 * button whose position matches that index. A tap stores the tapped position and reports it to the
 * OnItemClick callback passed to the constructor. The adapter does not rebind the other rows
 * itself.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.GoodsDetailResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class KindAdapter extends RecyclerView.Adapter<KindAdapter.ViewHolder> {

    private Context context;

    private List<GoodsDetailResult.DataBean.SpecsBean> specsBeen;

    private OnItemClick onItemClick;

    /**
     * Defaults to 0, so the first spec shows as checked before any tap.
     */
    private int checkPosition;

    public KindAdapter(Context context,OnItemClick onItemClick, List<GoodsDetailResult.DataBean.SpecsBean> specsBeen){

        this.context=context;

        this.specsBeen=specsBeen;

        this.onItemClick=onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(View.inflate(context, R.layout.item_kind,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {

        // There is no null check here, so specsBeen must be non-null or this throws.
        return specsBeen.size();
    }

    public interface OnItemClick{

        void onItemClick(int position);

    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @ViewInject(R.id.item_kind_tv)
        private RadioButton itemRb;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            x.view().inject(this,itemView);

            init();

            initViews(itemView);

        }

        protected void initViews(View itemView) {

            itemRb.setOnClickListener(this);

        }

        protected void init(){

        }

        protected void bindData(int positon) {

            position=positon;

            // The label is the two spec values joined by a space; for example, "Red" and "XL" give
            // "Red XL".
            itemRb.setText(specsBeen.get(positon).getSpec_1()+" "+specsBeen.get(positon).getSpec_2());

            // The explicit unchecked branch matters because holders are recycled and may still
            // carry an earlier check.
            if(checkPosition==positon){

                itemRb.setChecked(true);

            }else{

                itemRb.setChecked(false);

            }

        }

        @Override
        public void onClick(View view) {

            // Only the field changes here. Other rows pick up the new selection the next time they
            // are bound.
            checkPosition=position;

            onItemClick.onItemClick(position);

        }
    }

}
