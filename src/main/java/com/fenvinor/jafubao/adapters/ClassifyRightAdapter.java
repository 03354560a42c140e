/*
 * Shows a mixed list of Entity rows in a RecyclerView and picks one of three row layouts from each
 * entity's getType(): 0 is an image, 1 is a category name, and 2 is a clickable child category
 * with a logo and a name. When the list sits in a GridLayoutManager, type-2 cells take one span
 * and every other row takes three. A type-2 click opens SearchGoodsActivity with the bound child's
 * cate_id. Every holder gets its annotated views injected by xUtils in the base constructor,
 * before the init and initViews hooks run.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.activities.SearchGoodsActivity;
import com.fenvinor.jafubao.entities.ClassifyRightResult;
import com.fenvinor.jafubao.entities.Entity;
import com.fenvinor.jafubao.utils.glide.GlideManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassifyRightAdapter extends RecyclerView.Adapter<ClassifyRightAdapter.HomeRightViewHolder> {
    /**
     * Each entry's getType() picks its holder and span size, and what getObject() returns depends
     * on that type: a path for 0, a DataBean for 1, a ChildrenBean for 2.
     */
    private ArrayList<Entity> entities;
    private Context context;

    public ClassifyRightAdapter(ArrayList<Entity> entities, Context context){
        this.entities=entities;
        this.context=context;
    }
    @Override
    public HomeRightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeRightViewHolder holder=null;
        // Only the values 0, 1 and 2 match a case here, and getItemViewType returns the entity's
        // own type unchanged.
        switch (viewType){
            case HomeRightViewHolder.Type0:
                holder=new HomeRightType0(View.inflate(context,R.layout.home_fragment_right_type0,null));
                break;
            case HomeRightViewHolder.Type1:
                holder=new HomeRightType1(View.inflate(context,R.layout.home_fragment_right_type1,null));
                break;
            case HomeRightViewHolder.Type2:
                holder=new HomeRightType2(View.inflate(context,R.layout.home_fragment_right_type2,null));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(HomeRightViewHolder holder, int position) {
        Entity entity=entities.get(position);
        // A null entry skips bindData, so the holder keeps whatever it showed from its previous
        // binding.
        if (entity!=null){
            holder.bindData(entity);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
        // Span rules are installed only for a GridLayoutManager; any other layout manager is left
        // as it is.
        if (manager instanceof GridLayoutManager){
            GridLayoutManager gridManager= (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type-2 cells return 1 and every other type returns 3. For example, with a
                    // span count of 3, a type-1 header fills a whole row and three type-2 cells
                    // after it share the next row.
                    int spanSize=3;
                    int type=getItemViewType(position);
                    switch (type){
                        case HomeRightViewHolder.Type2:
                            spanSize=1;
                            break;
                    }
                    return spanSize;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This value is what both onCreateViewHolder and the span lookup switch on, so a new row
        // type needs a case in both.
        return entities.get(position).getType();
    }

    class HomeRightViewHolder extends RecyclerView.ViewHolder {
        /**
         * These constants must match the values that Entity.getType() returns for each kind of
         * row.
         */
        public static final int Type0=0;
        public static final int Type1=1;
        public static final int Type2=2;
        public HomeRightViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
            init();
            initViews();
        }

        protected void initViews() {

        }

        protected void init() {

        }

        public void bindData(Entity entity) {

        }

        public void findID(View view) {

        }
    }

    class HomeRightType0 extends HomeRightViewHolder {
        public static final int layout=R.layout.home_fragment_right_type0;
        @ViewInject(R.id.home_fragmnet_right_type0_img)
        private ImageView img;

        public HomeRightType0(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Entity entity) {
            // The payload for type 0 is appended to the shop base URL as a relative image path.
            GlideManager.load("http://shop.example/"+entity.getObject(),img);
        }
    }

    class HomeRightType1 extends HomeRightViewHolder {
        public static final int layout=R.layout.home_fragment_right_type1;
        @ViewInject(R.id.home_fragmnet_right_type1_tv)
        private TextView textView;

        public HomeRightType1(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Entity entity) {
            // For type-1 rows the payload must be a DataBean; any other object makes this cast
            // throw.
            textView.setText(((ClassifyRightResult.DataBean)entity.getObject()).getCate_name());
        }
    }

    class HomeRightType2 extends HomeRightViewHolder implements View.OnClickListener {
        public static final int layout=R.layout.home_fragment_right_type2;
        @ViewInject(R.id.home_fragmnet_right_type2_img)
        private ImageView img;
        @ViewInject(R.id.home_fragmnet_right_type2_tv)
        private TextView textView;
        /**
         * Replaced on every bindData, so a click always uses the child that the holder currently
         * shows, not the one it was created for.
         */
        private ClassifyRightResult.DataBean.ChildrenBean bean;

        public HomeRightType2(View itemView) {
            super(itemView);
            // The listener is attached once per holder; because onClick reads the bean field, it
            // follows each rebinding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(Entity entity) {
            bean= (ClassifyRightResult.DataBean.ChildrenBean) entity.getObject();
            GlideManager.load("http://shop.example/"+bean.getCate_logo(),img);
            textView.setText(bean.getCate_name());
        }

        @Override
        public void onClick(View view) {

            Intent intent=new Intent(context, SearchGoodsActivity.class);
            intent.putExtra("cate_id",bean.getCate_id());
            // CLEAR_TOP means that if a SearchGoodsActivity is already in the task, the activities
            // above it are closed and that instance receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
