/*
 * Opens the time picker. The caller gets the chosen hour by subscribing to EventBus, not from this
 * call.
 */
package com.fenvinor.jafubao.utils.dateortime;

import android.support.v4.app.FragmentManager;

/**
 * 时间选择
 */
public class DateOrTimePickerUtils {

    /**
     * 弹出时间选择框，选好的时间由TimePickerFragment通过EventBus发出
     */
    public static void showTimerPicker(FragmentManager manager) {
        new TimePickerFragment().show(manager, "timePicker");
    }
}
