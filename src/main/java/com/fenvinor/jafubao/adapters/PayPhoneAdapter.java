/*
 * Offers a single-choice list of amounts, each row a radio button labelled with the amount
 * followed by 元. All rows share the selected index in cp, and the index is posted through EventBus
 * whenever a row is tapped.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayPhoneAdapter extends RecyclerView.Adapter<PayPhoneAdapter.ViewHolder> {
    private int[] nums;
    private Context context;
    /**
     * It starts at 0, so the first amount is checked before any tap.
     */
    private int cp = 0;//当前选中的position

    public PayPhoneAdapter(int[] nums, Context context) {
        this.nums = nums;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_pay_phone, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return nums == null ? 0 : nums.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.item_payphone_rb)
        private RadioButton radioButton;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews(itemView);
        }

        private void initViews(View itemView) {
            itemView.setOnClickListener(this);
        }

        private void init() {

        }

        public void bindData(int position) {
            this.position = position;
            radioButton.setText(nums[position] + "元");
            // Both branches set the checked state because a recycled row may still be checked from
            // an earlier position.
            if (cp == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Rebinding every row after the index is stored unchecks the old choice. For nums {10,
            // 20, 50}, tapping the third row sets cp to 2, and only 50元 stays checked. The posted
            // event carries this class and the position, not the amount.
            cp = position;
            notifyDataSetChanged();

            EventBus.getDefault().post(new EventMessage(PayPhoneAdapter.class, position));
        }
    }
}
