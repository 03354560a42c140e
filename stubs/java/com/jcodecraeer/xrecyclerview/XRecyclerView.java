// Stand-in for the outside library XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView
// with header views, pull-to-refresh at the top and load-more at the last row.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = -1000;
    private static final int TYPE_FOOTER = -1001;
    /** Header i has the view type TYPE_HEADER - i. */
    private static final int TYPE_HEADER = -2000;
    /** How far (in dp) the list must be pulled down at its top to start a refresh. */
    private static final int PULL_DISTANCE_DP = 60;

    /** Callbacks of the two gestures. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headerViews = new ArrayList<>();
    private final StateRow refreshRow;
    private final StateRow footerRow;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /** Y where the current pull started at the top of the list, or -1 when there is none. */
    private float pullStartY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshRow = new StateRow(context);
        footerRow = new StateRow(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Adds a view shown above the adapter's rows. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        updateFooter();
    }

    /** The original picks one of its spinner animations here; this stand-in has one spinner for all. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Starts a refresh as a pull would: onRefresh is called and the refresh row shows. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            startRefresh();
        }
    }

    /** Ends a refresh; a new first page has come, so load-more is on again. */
    public void refreshComplete() {
        refreshing = false;
        refreshRow.hide();
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /** With true, no more onLoadMore calls are made until the next refresh starts or completes. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        updateFooter();
    }

    /** Whether a refresh or a load-more is running. */
    public boolean isLoading() {
        return refreshing || loadingMore;
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        updateFooter();
        refreshRow.show(true, "正在刷新...");
        loadingListener.onRefresh();
    }

    private void updateFooter() {
        if (!loadingMoreEnabled) {
            footerRow.hide();
        } else if (noMore) {
            footerRow.show(false, "没有更多了");
        } else if (loadingMore) {
            footerRow.show(true, "正在加载...");
        } else {
            footerRow.hide();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pullStartY = atTop() ? e.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!atTop()) {
                        pullStartY = -1;
                    } else if (pullStartY < 0) {
                        pullStartY = e.getY();
                    } else if (e.getY() - pullStartY >= pullDistance) {
                        // While pulling, only the refresh row's text changes; the library's header
                        // grows with the finger.
                        refreshRow.show(false, "释放立即刷新");
                    } else if (e.getY() > pullStartY) {
                        refreshRow.show(false, "下拉刷新");
                    } else {
                        refreshRow.hide();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pullStartY >= 0 && e.getY() - pullStartY >= pullDistance) {
                        pullStartY = -1;
                        startRefresh();
                        break;
                    }
                    // fall through: a short pull is dropped
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    refreshRow.hide();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** Whether the list shows its first row (the refresh row) at the top. */
    private boolean atTop() {
        View first = getLayoutManager().findViewByPosition(0);
        return first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The layout manager must be a LinearLayoutManager or GridLayoutManager; a
        // StaggeredGridLayoutManager throws here, which the library handles.
        if (state == SCROLL_STATE_IDLE && wrapAdapter != null && loadingListener != null
                && loadingMoreEnabled && !loadingMore && !refreshing && !noMore) {
            // The last row is the footer; the one before it is the adapter's last row.
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // Unlike the library, there is no check that the rows overflow the screen, so a short
            // list asks for more whenever scrolling stops.
            if (last >= wrapAdapter.getItemCount() - 2) {
                loadingMore = true;
                updateFooter();
                loadingListener.onLoadMore();
            }
        }
    }

    /** A centred spinner and line of text: the refresh row and the load-more footer. */
    private static class StateRow extends LinearLayout {
        private final ProgressBar bar;
        private final TextView text;

        StateRow(Context context) {
            super(context);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            setPadding(0, pad, 0, pad);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            addView(bar);
            addView(text);
            hide();
        }

        void show(boolean spinning, String message) {
            bar.setVisibility(spinning ? VISIBLE : GONE);
            text.setText(message);
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setVisibility(VISIBLE);
            requestLayout();
        }

        /** A list still measures a gone row, so its height goes to 0 as well. */
        void hide() {
            getLayoutParams().height = 0;
            setVisibility(GONE);
            requestLayout();
        }
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /** Rows: the refresh row, the header views, the user's adapter's rows, the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /** Position of the adapter's first row. */
        private int offset() {
            return 1 + headerViews.size();
        }

        private boolean isOwnRow(int position) {
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            } else if (position < offset()) {
                return TYPE_HEADER - (position - 1);
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH) {
                view = refreshRow;
            } else if (viewType == TYPE_FOOTER) {
                view = footerRow;
            } else if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headerViews.size()) {
                view = headerViews.get(TYPE_HEADER - viewType);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            return new RowHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isOwnRow(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // In a grid the refresh row, the headers and the footer take a whole line.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isOwnRow(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
