package com.fenvinor.jafubao.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.fenvinor.jafubao.interfaces.OnScrollLengthListener;

/**
 * RecyclerView that reports its scroll length on every scroll.
 * <p>
 * The length is measured against the first row (the head of the list): while that row is on
 * screen it is minus the distance from the list's top to the row's bottom, so it starts at minus
 * the row's height and rises by one for each pixel scrolled; once the row has left the screen it
 * is 0.
 */
public class MyRecycleView extends RecyclerView {
    private OnScrollLengthListener onScrollLengthListener;

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollLengthListener(OnScrollLengthListener onScrollLengthListener) {
        this.onScrollLengthListener = onScrollLengthListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onScrollLengthListener == null || getLayoutManager() == null) {
            return;
        }
        // Position 0 is null once it has scrolled off and been recycled.
        View first = getLayoutManager().findViewByPosition(0);
        // With a first row 200 px high and no padding, the value is -200 at rest and -150 after
        // scrolling 50 px.
        int length = first == null ? 0 : -(first.getBottom() - getPaddingTop());
        onScrollLengthListener.onScroll(length);
    }
}
