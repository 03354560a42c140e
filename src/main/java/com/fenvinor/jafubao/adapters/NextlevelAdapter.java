/*
 * Lists lower-level users with a round avatar, a user name, a second name and a phone number, or a
 * single item_nodata placeholder when the list is null or empty. getItemCount and getItemViewType
 * share that empty test, and type 1 yields TopViewHolder, whose empty bindData avoids reading the
 * empty list. Rows have no click handling.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.NextLevelResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NextlevelAdapter extends RecyclerView.Adapter<NextlevelAdapter.ViewHolder> {
    private Context context;
    private List<NextLevelResult.DataBean> beanList;

    public NextlevelAdapter(Context context, List<NextLevelResult.DataBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return viewType == 1 ? new TopViewHolder(View.inflate(context, R.layout.item_nodata,null)):
               new ViewHolder(View.inflate(context,R.layout.item_nextlevel,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as one row so the placeholder is shown; otherwise
        // there is one row per entry.
        return beanList == null || beanList.size() == 0 ? 1 : beanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the placeholder, and super gives 0 for real rows.
        return beanList == null || beanList.size() == 0 ? 1 : super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_nextlevel_img)
        private ImageView imgIv;
        @ViewInject(R.id.item_nextlevel_name)
        private TextView nameTv;
        @ViewInject(R.id.item_nextlevel_phone)
        private TextView phoneTv;
        @ViewInject(R.id.item_nextlevel_lable)
        private TextView lableTv;


        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            init();
            // init and initViews are private and empty, so TopViewHolder cannot override them and
            // the constructor does nothing beyond injection.
            initViews();
        }

        private void initViews() {
        }

        private void init() {
        }

        //加载数据
        public void bindData(int position) {
            NextLevelResult.DataBean data = beanList.get(position);
            // The avatar url is the fixed host plus the portrait path, drawn as a circle.
            GlideManager.loadCircle("http://img.shop.example/" + data.getPortrait(),imgIv);
            nameTv.setText(data.getUser_name());
            // Go by the getters: phoneTv shows getDaili_name and lableTv shows getPhone_mob.
            phoneTv.setText(data.getDaili_name());
            lableTv.setText(data.getPhone_mob());
        }
    }

    class TopViewHolder extends ViewHolder{

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {

        }
    }
}
