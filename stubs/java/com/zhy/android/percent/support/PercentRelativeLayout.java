// Stand-in for the outside library percent-support-extends (com.zhy.android.percent.support):
// hands PercentRelativeLayout on to the one of the Android support library (percent 28.0.0).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
