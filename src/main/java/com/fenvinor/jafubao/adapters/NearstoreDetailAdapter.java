package com.fenvinor.jafubao.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The store detail list has no rows of its own: NearStoreActivity shows the store in the header
 * that it adds to the XRecyclerView, which needs an adapter to show it.
 */
public class NearstoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Never called, as there are no rows
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With zero rows, only the header the activity adds is shown.
        return 0;
    }
}
