/*
 * Shows gift cards as rows containing the card's price, name, number and password, read from
 * beanList at each bound position. A null list yields zero rows. There is no placeholder row and
 * no click handling.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.GiftCardsResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GiftCardsAdpater extends RecyclerView.Adapter<GiftCardsAdpater.ViewHolder> {

    private Context context;

    private List<GiftCardsResult.DataBean.ProductsBean> beanList;

    public GiftCardsAdpater(Context context ,List<GiftCardsResult.DataBean.ProductsBean> beanList){

        this.context=context;

        this.beanList=beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(View.inflate(context, R.layout.item_gift_cards,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {

        // Null is treated as empty, so RecyclerView never asks for a bind and beanList.get is not
        // reached.
        return beanList==null?0:beanList.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_gift_cards_amount)
        private TextView amountTv;

        @ViewInject(R.id.item_gift_cards_name)
        private TextView nameTv;

        @ViewInject(R.id.item_gift_cards_number)
        private TextView numberTv;

        @ViewInject(R.id.item_gift_cards_password)
        private TextView passwordTv;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the four annotated TextViews from the inflated row. This must happen before
            // bindData, which writes to them.
            x.view().inject(this,itemView);

            init();

            initViews();

        }

        private void init(){

        }

        private void initViews(){

        }

        public void bindData(int position) {

            GiftCardsResult.DataBean.ProductsBean bean=beanList.get(position);

            amountTv.setText(bean.getPrice());

            nameTv.setText(bean.getCard_name());

            // The labels are added here in code rather than in the layout, so each TextView holds
            // both the label and the value.
            numberTv.setText("卡号:"+bean.getCard_no());

            passwordTv.setText("卡密:"+bean.getCard_pwd());

        }

    }
}
