/*
 * Supplies rows of the near_vertical_item layout, one per string in list, without binding any data
 * to them. onBindViewHolder is empty, so every row shows the layout's defaults, and tapping a row
 * only shows a toast with its layout position.
 */
package com.fenvinor.jafubao.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.utils.MyToast;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NearVerticalAdapter extends RecyclerView.Adapter<NearVerticalAdapter.NearVerticalViewHolder> {

    private ArrayList<String> list;
    private Context context;

    public NearVerticalAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public NearVerticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NearVerticalViewHolder(View.inflate(context,R.layout.near_vertical_item,null));
    }

    @Override
    public void onBindViewHolder(NearVerticalViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // list must be non-null; each entry gives one row even though its text is never shown.
        return list.size();
    }

    class NearVerticalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @ViewInject(R.id.near_fragment_vertical_item)
        private PercentRelativeLayout item;


        public NearVerticalViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
            init();
            initViews(itemView);
        }

        protected void initViews(View itemView) {
            // The click target is the injected item layout, so the injection in the constructor
            // has to run first.
            item.setOnClickListener(this);
        }

        protected void init() {

        }

        public void bindData(String s, int position) {

        }

        public void findID(View view) {

        }

        @Override
        public void onClick(View view) {
            // The position is read when the row is tapped, so the third row toasts "2".
            MyToast.setText(""+getLayoutPosition());
        }
    }
}
