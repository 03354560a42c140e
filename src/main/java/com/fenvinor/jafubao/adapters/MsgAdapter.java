/*
 * Shows a list of messages in a RecyclerView, or a single item_nodata placeholder row when the
 * list is null or empty. getItemCount and getItemViewType share that empty test, so
 * onCreateViewHolder builds a TopViewHolder whose overrides do nothing, and otherwise a ViewHolder
 * that fills in the content and colours it by the message's state. A tap on a message row posts an
 * EventMessage carrying MsgAdapter.class and the row's position on the default EventBus, and
 * subscribers decide what happens next.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.MessageResult;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder>{
    private List<MessageResult.DataBean.MessagesBean> beanList;
    private Context context;

    public MsgAdapter(List<MessageResult.DataBean.MessagesBean> beanList, Context context) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata,null)) :
                new ViewHolder(View.inflate(context, R.layout.item_message,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the placeholder, and super returns 0, so real rows never share its type.
        return beanList == null || beanList.size()==0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the placeholder is drawn: 0 messages gives
        // a count of 1, and 5 messages gives 5.
        return beanList == null || beanList.size()==0 ? 1 : beanList.size();
    }

    /**
     * Placeholder holder: its empty initViews attaches no click listener, and its empty bindData
     * never reads beanList, which has no entries in this case.
     */
    class TopViewHolder extends ViewHolder {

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
        public void bindData(int position) {

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @ViewInject(R.id.item_message_img)
        private ImageView img;
        @ViewInject(R.id.item_message_title)
        private TextView title;
        @ViewInject(R.id.item_message_context)
        private TextView contentTv;
        @ViewInject(R.id.item_message_item)
        private PercentRelativeLayout itemPr;
        private int positon;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
            init();
            initViews(itemView);
        }

        protected void initViews(View itemView) {
            itemPr.setOnClickListener(this);
        }

        protected void init() {

        }
        //加载数据
        public void bindData(int position) {
            // Kept so onClick can report the row bound last; holders are reused, so each bind
            // overwrites it.
            this.positon = position;
            MessageResult.DataBean.MessagesBean bean = beanList.get(position);
            contentTv.setText(bean.getContent());
            // getNewX() of 0 greys both title and content with #DBDBDB, and any other value
            // restores the default text colour and a black title; both branches set both colours,
            // so a recycled row never keeps the previous item's colours.
            if (bean.getNewX() == 0){
                contentTv.setTextColor(Color.parseColor("#DBDBDB"));
                title.setTextColor(Color.parseColor("#DBDBDB"));
            }else {
                contentTv.setTextColor(contentTv.getResources().getColor(R.color.textdefaultcolor));
                title.setTextColor(contentTv.getResources().getColor(R.color.black));
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.item_message_item:
                    Log.i("M-TAG",positon+"");
                    // Subscribers receive the adapter class as a source tag plus the position, so
                    // tapping the third row posts 2.
                    EventBus.getDefault().post(new EventMessage(MsgAdapter.class,positon));
                    break;
            }
        }
    }
}
