/*
 * Changes only how the list is measured, so a scrolling parent makes it tall enough to show every
 * row.
 */
package com.fenvinor.jafubao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在滚动布局里的ListView：高度按全部条目展开，不再自己滚动
 */
public class MyListview extends ListView {

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so the size must fit in 30 bits. AT_MOST
        // with this large a bound makes ListView add up the heights of all its items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
