/*
 * Callback that receives how far a list has scrolled, as measured by its caller.
 */
package com.fenvinor.jafubao.interfaces;

/**
 * 列表滚动时回调滚动长度（见MyRecycleView）
 */
public interface OnScrollLengthListener {
    void onScroll(int length);
}
