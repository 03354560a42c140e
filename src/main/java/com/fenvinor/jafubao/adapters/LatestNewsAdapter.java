/*
 * Lists news articles, each with an image, a title, content text and a view count. Tapping a row
 * opens NewsDetailActivity with that article's id. A null or empty list gives a single placeholder
 * row of view type 1. Its holder overrides setup and binding with empty methods, so it is not
 * clickable and never reads articlesBeen.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.NewsDetailActivity;
import com.fenvinor.jafubao.entities.LatestNewsResult;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {

    private Context context;

    private List<LatestNewsResult.DataBean.ArticlesBean> articlesBeen;

    public LatestNewsAdapter(Context context,List<LatestNewsResult.DataBean.ArticlesBean> list){

        this.context=context;

        this.articlesBeen=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type 1 is the "no data" placeholder
        return viewType==1?new TopViewHolder(View.inflate(context, R.layout.item_nodata,null)):new ViewHolder(View.inflate(context, R.layout.latest_news_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bindData(position);

    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is returned for every position when there are no articles; otherwise the default
        // type 0 is returned.
        if(articlesBeen==null||articlesBeen.size()==0){

            return 1;

        }else {

            return super.getItemViewType(position);

        }
    }

    @Override
    public int getItemCount() {

        // One item for a null or empty list makes room for the placeholder row. With five
        // articles, the count is 5.
        if(articlesBeen==null||articlesBeen.size()==0){
            return 1;
        }else{
            return articlesBeen.size();
        }

    }


    class TopViewHolder extends ViewHolder{

        public TopViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Replaces the parent's listener setup, so the placeholder row ignores taps.
         */
        protected void initViews(View itemView) {

        }

        protected void init(){

        }

        protected void bindData(int position) {

        }

    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.latest_news_item_img)
        private ImageView imgIv;

        @ViewInject(R.id.latest_news_item_title)
        private TextView titleTv;

        @ViewInject(R.id.latest_news_item_context)
        private TextView contextTv;

        @ViewInject(R.id.latest_news_item_num)
        private TextView numTv;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            // Injection has to come before bindData, which writes to all four annotated views.
            x.view().inject(this,itemView);

            init();

            initViews(itemView);

        }

        protected void initViews(View itemView) {

            itemView.setOnClickListener(this);

        }

        protected void init(){

        }


        protected void bindData(int position) {

            // Saved so onClick opens the article this row was last bound to.
            this.position=position;

            LatestNewsResult.DataBean.ArticlesBean bean = articlesBeen.get(position);

            titleTv.setText(bean.getTitle());

            contextTv.setText(bean.getContent());

            // Unlike the store lists, this image value is passed to GlideManager with no base
            // address in front of it.
            GlideManager.load(bean.getArticle_logo(), imgIv);

            numTv.setText(bean.getView());

        }

        @Override
        public void onClick(View v) {

            Intent intent=new Intent(context, NewsDetailActivity.class);

            // The id is read from the position saved by the last bindData call.
            intent.putExtra("article_id",articlesBeen.get(position).getArticle_id());

            context.startActivity(intent);

        }

    }

}
