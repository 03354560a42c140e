/*
 * Lists buyer comments, each with a masked buyer name, the comment text and the date formatted as
 * yyyy-MM-dd. The same placeholder pattern applies: when the list is null or empty, a single
 * type-1 row from item_nodata is shown and its holder binds nothing.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EvaluateResult;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.Viewholder> {
    private Context context;
    private List<EvaluateResult.DataBean.CommentsBean> beanList;

    public EvaluateAdapter(Context context, List<EvaluateResult.DataBean.CommentsBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType==1?new TopViewHolder(View.inflate(context,R.layout.item_nodata,null)):new Viewholder(View.inflate(context, R.layout.item_evaluate, null));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.bindData(position);
    }
    @Override
    public int getItemViewType(int position) {
        // With no comments there is one row of type 1; otherwise every row is type 0 and is bound
        // from beanList.
        return beanList != null && beanList.size() != 0 ? super.getItemViewType(position) : 1;
    }

    @Override
    public int getItemCount() {
        return beanList!=null&&beanList.size()!=0?beanList.size():1;
    }

    class Viewholder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_evaluate_name)
        private TextView nameTv;
        @ViewInject(R.id.item_evaluate_context)
        private TextView contextTv;
        @ViewInject(R.id.item_evaluate_note)
        private TextView noteTv;

        public Viewholder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {

        }

        protected void init() {

        }

        public void bindData(int position) {
            EvaluateResult.DataBean.CommentsBean bean = beanList.get(position);
            nameTv.setText(subString(bean.getBuyer_name()));
            contextTv.setText(bean.getComment());
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            // The evaluation time is in seconds, and appending "000" turns it into milliseconds
            // for the formatter, for example "1700" becomes 1700000. The date is formatted in the
            // device's default time zone.
            String time=simpleDateFormat.format(Long.valueOf(bean.getEvaluation_time()+"000"));
            noteTv.setText(time);
        }
    }

    // Masks the middle of the name, keeping the first 3 and last 4 characters
    private String subString(String string) {
        String result="";
        // A name of seven characters or fewer yields an empty string. For example, "abcdefgh"
        // (eight characters) becomes "abc" + "***" + "efgh".
        if (string.length() > 7) {
            result=string.substring(0,3);
            result+="***";
            result+=string.substring(string.length()-4,string.length());
        }
        return result;
    }

    /**
     * The placeholder holder overrides every hook with nothing, so it never reads beanList.
     */
    class TopViewHolder extends Viewholder{

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {

        }

        @Override
        protected void init() {

        }

        @Override
        public void bindData(int position) {

        }
    }
}
