/*
 * Shows a team: a header row with overall counts taken from teamResult, then one row per referred
 * user with avatar, name, phone and three referral counts. Adapter position 0 is always the
 * header, so user rows read beanList at position-1. The header and user rows share ViewHolder, and
 * TopViewHolder overrides bindData to read totals instead of a list entry. Tapping a user's phone
 * number opens the dialer with that number filled in.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.TeamResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHolder> {
    private Context context;
    /**
     * Source of the header totals, read on every header bind; it, its data and its total object
     * have to be non-null there.
     */
    private TeamResult teamResult;
    private List<TeamResult.DataBean.ReferUserBean> beanList;
    public TeamAdapter(Context context, List<TeamResult.DataBean.ReferUserBean> beanList, TeamResult teamResult) {
        this.context = context;
        this.beanList=beanList;
        this.teamResult=teamResult;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.i("M-TAG","type "+viewType);
        return viewType==1?
                new TopViewHolder(View.inflate(context, R.layout.item_team_top,null)):
                new ViewHolder(View.inflate(context, R.layout.item_team, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Shifts past the header, so position 1 binds beanList entry 0; the header receives -1,
        // which TopViewHolder ignores.
        viewHolder.bindData(position-1);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 for the header at position 0, and also for every position when the list is null
        // or empty, where the header is the only row.
        return position==0||beanList==null||beanList.size()==0?1:super.getItemViewType(position);
    }

    /**
     * For example, five users give 6 rows, and a null list gives only the header.
     */
    @Override
    public int getItemCount() {
        //包括一项头部项
        return beanList==null?1:beanList.size()+1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_team_img)
        private ImageView imgIv;
        @ViewInject(R.id.item_team_name)
        private TextView nameTv;
        @ViewInject(R.id.item_team_phone)
        private TextView phoneTv;
        @ViewInject(R.id.item_team_lable0)
        private TextView lableTv0;
        @ViewInject(R.id.item_team_lable1)
        private TextView lableTv1;
        @ViewInject(R.id.item_team_lable2)
        private TextView lableTv2;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            // xUtils injection fills the @ViewInject fields and also connects the @Event method
            // below to clicks on the phone view.
            x.view().inject(this, itemView);
            init();
            initViews();
        }

        protected void initViews() {
        }

        protected void init() {
        }

        /**
         * position is the beanList index that bindData stored, so the number dialed is the one
         * shown in this row.
         */
        @Event(R.id.item_team_phone)
        private void onClickEvent(View v){
            switch (v.getId()){
                case R.id.item_team_phone:
                    String number = beanList.get(position).getPhone_mob();
                    Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
                    // FLAG_ACTIVITY_NEW_TASK lets the dial screen start from a context that is not
                    // an Activity.
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialIntent);
                    break;
            }
        }

        /**
         * 绑定数据
         *
         * @param position
         */
        public void bindData(int position) {
            this.position=position;
            TeamResult.DataBean.ReferUserBean bean = beanList.get(position);
            GlideManager.loadCircle("http://shop.example/"+bean.getPortrait(),imgIv);
            nameTv.setText(bean.getUser_name());
            phoneTv.setText(bean.getPhone_mob());

            // Each label puts its count inside a coloured, enlarged span, which Html.fromHtml
            // turns into styled text.
            String str0="推荐会员<font color='#EC3800'><big>"+bean.getRefer_total()+"</big></font>人";
            lableTv0.setText(Html.fromHtml(str0));

            String str1="推荐联盟商家<font color='#EC3800'><big>"+bean.getLianmen_total()+"</big></font>家";
            lableTv1.setText(Html.fromHtml(str1));

            String str2="推荐网上店铺<font color='#EC3800'><big>"+bean.getDianpu_total()+"</big></font>家";
            lableTv2.setText(Html.fromHtml(str2));
        }
    }
    /**
     * Header row: it uses the injection inherited from ViewHolder, then fills its three total
     * views from teamResult; the position argument is not used.
     */
    class TopViewHolder extends ViewHolder{

        @ViewInject(R.id.item_top_teamTv0)
        private TextView teamTv0;
        @ViewInject(R.id.item_top_teamTv1)
        private TextView teamTv1;
        @ViewInject(R.id.item_top_teamTv2)
        private TextView teamTv2;

        public TopViewHolder(View itemView) {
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
            // Totals come from teamResult.getData().getTotal(), so a null data or total object
            // throws here.
            String str0="共<font color='#EC3800'><big>"+teamResult.getData().getTotal().getHy()+"</big></font>人";
            teamTv0.setText(Html.fromHtml(str0));

            String str1="共<font color='#EC3800'><big>"+teamResult.getData().getTotal().getLianmen()+"</big></font>家";
            teamTv1.setText(Html.fromHtml(str1));

            String str2="共<font color='#EC3800'><big>"+teamResult.getData().getTotal().getDianpu()+"</big></font>家";
            teamTv2.setText(Html.fromHtml(str2));
        }
    }
}
