/*
 * Shows a log of points entries. Each row displays an amount, a remark and the entry's time
 * formatted as year-month-day hour:minute:second. A null list yields zero rows. Each holder looks
 * up its bean by position on every bind and keeps no state between binds.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.GoldBillResult;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoldBillAdapter extends RecyclerView.Adapter<GoldBillAdapter.ViewHolder> {

    private Context context;

    private List<GoldBillResult.DataBean.IntegralLogBean> beanList;


    public GoldBillAdapter(Context context,List<GoldBillResult.DataBean.IntegralLogBean> beanList){

        this.context=context;

        this.beanList=beanList;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new ViewHolder(View.inflate(context, R.layout.item_bill,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bindData(position);

    }

    @Override
    public int getItemCount() {

        // Null counts as empty, so bindData is never called on a missing list.
        return beanList==null?0:beanList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {


        @ViewInject(R.id.item_bill)
        private PercentRelativeLayout item;

        @ViewInject(R.id.item_bill_amount)
        private TextView amountTv;

        @ViewInject(R.id.item_bill_describle)
        private TextView describleTv;

        @ViewInject(R.id.item_bill_time)
        private TextView timeTv;


        public ViewHolder(View itemView) {
            super(itemView);

            // Injection must run before bindData, which uses all four annotated views.
            x.view().inject(this,itemView);

            init();

            initViews();

        }


        private void init(){

        }

        private void initViews(){

        }

        public void bindData(int position) {

            // Set on every bind, so a recycled row is shown whatever visibility it had before.
            item.setVisibility(View.VISIBLE);


                GoldBillResult.DataBean.IntegralLogBean bean = beanList.get(position);
                amountTv.setText(bean.getPoint());
                describleTv.setText(bean.getRemark());
                // A new formatter is created on each bind and uses the device's default time zone
                // and locale. If add_time is not all digits, Long.valueOf throws
                // NumberFormatException, which is not caught here. For example, "1500000000"
                // becomes 1500000000000 ms.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // add_time is in seconds; appending "000" turns it into milliseconds
                String time=dateFormat.format(Long.valueOf(bean.getAdd_time()+"000"));
                timeTv.setText(time);

        }



    }

}
