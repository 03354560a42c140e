/*
 * Shows the users referred by the current member, one row each with avatar, name, phone and
 * referral count, and tapping the phone opens the dialer. When the list is null or empty, the
 * adapter reports a single row of view type 1. onCreateViewHolder builds that row as a
 * TopViewholder over the no-data layout, and its empty bindData never indexes into the list.
 * bindData records the row position so the click handler reads the same entry later.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.RecomMemberResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecomMemberAdapter extends RecyclerView.Adapter<RecomMemberAdapter.ViewHolder> {
    private List<RecomMemberResult.DataBean.ReferUserBean> beanList;
    private Context                                        context;

    public RecomMemberAdapter(Context context, List<RecomMemberResult.DataBean.ReferUserBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new RecomMemberAdapter.TopViewholder(View.inflate(context, R.layout.item_nodata, null)) : new RecomMemberAdapter.ViewHolder(View.inflate(context, R.layout.item_recom_member, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the placeholder; otherwise the base class's default type 0 applies, so
        // every real row shares one layout.
        return (this.beanList == null || this.beanList.size() == 0) ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields a count of 1 so the placeholder row appears; a list of
        // 4 gives 4.
        return (this.beanList == null || this.beanList.size() == 0) ? 1 : this.beanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_recom_member_img)
        private ImageView  imgIv;
        @ViewInject(R.id.item_recom_member_name)
        private TextView   nameTv;
        @ViewInject(R.id.item_recom_member_phone)
        private TextView   phoneTv;
        @ViewInject(R.id.item_recom_member_lable)
        private TextView   lableTv;
        /**
         * Set on every bind and read by the click handler, so a recycled holder dials the entry it
         * currently shows.
         */
        private          int position;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields and wires the @Event handler; it has to run before the
            // init and initViews hooks that subclasses override.
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {

        }

        protected void init() {

        }

        public void bindData(int position) {
            this.position = position;
            RecomMemberResult.DataBean.ReferUserBean b = beanList.get(position);
            GlideManager.loadCircle("http://shop.example/" + b.getPortrait(), imgIv);
            nameTv.setText(b.getUser_name());
            phoneTv.setText(b.getPhone_mob());

            // Wraps the referral total in colored big markup, so a total of 5 renders the prefix,
            // a larger colored 5, then the suffix.
            String s = "已推荐<font color='#EC3800'><big>" + b.getRefer_total() + "</big></font>人";
            lableTv.setText(Html.fromHtml(s));
        }

        @Event(value = {R.id.item_recom_member_phone})
        private void onClickEvent(View v) {
            switch (v.getId()) {
                case R.id.item_recom_member_phone:
                    // ACTION_DIAL opens the dialer with the number filled in instead of placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + beanList.get(position).getPhone_mob()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //系统会创建新的task来放置activity
                    context.startActivity(intent);
                    break;
            }
        }
    }

    class TopViewholder extends ViewHolder {
        public TopViewholder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {

        }

        @Override
        protected void initViews() {

        }

        @Override
        public void bindData(int position) {

        }
    }
}
