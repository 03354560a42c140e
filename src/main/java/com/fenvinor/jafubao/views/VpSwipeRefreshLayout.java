/*
 * Decides for each gesture, from where it went down. Once horizontal movement passes the touch
 * slop and is larger than the vertical movement, the layout stops intercepting for the rest of
 * that gesture so the child ViewPager gets it. Otherwise SwipeRefreshLayout's own handling
 * decides.
 */
package com.fenvinor.jafubao.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 里面有ViewPager的下拉刷新布局：横向拖动交给ViewPager，不当作下拉
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * 本次手势已判定为横向拖动
     */
    private boolean isVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is scaled for screen density, so the threshold is the same physical
        // distance on any device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays horizontal, even if it later moves
                // more vertically.
                if (isVpDragger) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // With a slop of 16, dx 20 and dy 10 counts as horizontal. dx 20 and dy 25 is left
                // to the refresh layout.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset at the end as well as on DOWN, so the next gesture starts undecided.
                isVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
