/*
 * A DialogFragment that builds a TimePickerDialog and acts as its listener, so the choice arrives
 * in onTimeSet, which posts the result to the default EventBus.
 */
package com.fenvinor.jafubao.utils.dateortime;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.fenvinor.jafubao.entities.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 时间选择对话框（24小时制，初始为当前时间）。选定后发出 EventMessage(TimePickerFragment.class, 整点小时)，
 * 营业时间按整点保存，店铺详情显示为 "H:00"
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker starts at the device's current hour and minute each time the dialog is
        // created.
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The minutes are dropped and the hour is not zero-padded: 14:35 posts "14" and 09:05
        // posts "9".
        String time = String.valueOf(hourOfDay);
        EventBus.getDefault().post(new EventMessage(TimePickerFragment.class, time));
    }
}
