/*
 * Lists gift cards for sale. Each row shows an amount, a price in points, a name and a quantity
 * that plus and minus buttons raise or lower. The quantity is written back into the bean at the
 * row's position, and bindData reads it from there. This way the count follows the card, not the
 * recycled holder. The buy button does no purchasing here: it posts an EventMessage on the default
 * EventBus carrying this adapter's class and the row position.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.GiftCardsListResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GiftCardsListAdapter extends RecyclerView.Adapter<GiftCardsListAdapter.ViewHolder> {

    private Context context;

    private List<GiftCardsListResult.DataBean.ProductsBean> beanList;

    public GiftCardsListAdapter(Context context ,List<GiftCardsListResult.DataBean.ProductsBean> beanList){

        this.context=context;

        this.beanList=beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(View.inflate(context, R.layout.item_gift_cards_list,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {

        // Null counts as an empty list, so no row is bound.
        return beanList==null?0:beanList.size();
    }




    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        @ViewInject(R.id.item_gift_cards_list_amount)
        private TextView amountTv;

        @ViewInject(R.id.item_gift_cards_list_price)
        private TextView priceTv;

        @ViewInject(R.id.item_gift_cards_list_name)
        private TextView nameTv;

        @ViewInject(R.id.item_gift_cards_list_add)
        private ImageView addIv;

        @ViewInject(R.id.item_gift_cards_list_reduce)
        private ImageView reduceIv;

        @ViewInject(R.id.item_gift_cards_list_number)
        private TextView numberTv;

        @ViewInject(R.id.item_gift_cards_list_buy)
        private TextView buyTv;

        /**
         * The quantity shown in the row; bindData takes it from the bean, which starts at 1.
         */
        private int num=1;

        /**
         * Set in bindData. onClick uses it to write the quantity to the right bean and to tag the
         * buy event.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            x.view().inject(this,itemView);

            init();

            initViews();

        }

        private void init(){

        }

        private void initViews(){

            addIv.setOnClickListener(this);

            reduceIv.setOnClickListener(this);

            buyTv.setOnClickListener(this);

        }

        public void bindData(int position) {

            this.position=position;

            GiftCardsListResult.DataBean.ProductsBean bean=beanList.get(position);

            // Concatenating with an empty string turns the value into text, so setText receives a
            // CharSequence rather than a resource id.
            amountTv.setText(""+bean.getPrice());

            priceTv.setText("售价: "+bean.getSell_price()+"积分");

            nameTv.setText(bean.getCard_name());

            // The bean owns the quantity. Reading it back on every bind stops a recycled holder
            // from showing another row's count.
            num=bean.getNum();

            numberTv.setText(""+num);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()){

                case R.id.item_gift_cards_list_reduce:

                    // quantity never goes below one
                    if(num!=1){

                        num--;

                        // Keeps the bean in step with the label. For example, 3 becomes 2 in both
                        // places, so a later rebind still shows 2.
                        beanList.get(position).setNum(num);

                        numberTv.setText(""+num);
                    }

                    break;

                case R.id.item_gift_cards_list_add:

                    // There is no upper limit in this code. For example, a count of 1 becomes 2
                    // and is stored in the bean.
                    num++;

                    beanList.get(position).setNum(num);

                    numberTv.setText(""+num);

                    break;

                case R.id.item_gift_cards_list_buy:

                    // The event carries only the position. The chosen card and its current
                    // quantity are both in beanList at that index.
                    EventBus.getDefault().post(new EventMessage(GiftCardsListAdapter.class,position));

                    break;

            }

        }
    }
}
