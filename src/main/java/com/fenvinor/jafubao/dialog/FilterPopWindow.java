/*
 * Drop-down popup for choosing a filter type and a start and end range, anchored below a given
 * view. The constructor takes the current type and range; show inflates the layout, wires the
 * listeners, presets the radio group and text fields from those values and shows the popup. Radio
 * changes set type to 1 or 2, and confirm packs type, start and end into a Bundle posted on
 * EventBus keyed by this class, then dismisses the popup. The window and views exist only after
 * show, which cancel and the listeners depend on.
 */
package com.fenvinor.jafubao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.fenvinor.jafubao.R;
import com.fenvinor.jafubao.entities.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class FilterPopWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private PopupWindow window;
    private Context context;
    private RadioGroup radioGroup;
    private Button confirmBtn;
    private EditText startEdt;
    private EditText endEdt;
    private int type;
    private String start;
    private String end;
    private View parent;


    /**
     * type selects the preset radio button: 1 or 2, and any other value leaves the group
     * unchecked.
     */
    public FilterPopWindow(Context context, View parent, int type, String start, String end) {
        this.context = context;
        this.parent = parent;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public void show() {
        View view = View.inflate(context, R.layout.popwindow_filter, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup = (RadioGroup) view.findViewById(R.id.filter_radiogroup);
        startEdt = (EditText) view.findViewById(R.id.filter_start);
        endEdt = (EditText) view.findViewById(R.id.filter_end);
        confirmBtn = (Button) view.findViewById(R.id.filter_confirm);
        // The listener is attached before initViews, so the preset check also passes through
        // onCheckedChanged and reassigns the same type.
        radioGroup.setOnCheckedChangeListener(this);
        confirmBtn.setOnClickListener(this);
        initViews();
        // A transparent background drawable together with setOutsideTouchable lets a tap outside
        // dismiss the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Focusable lets the edit texts receive keyboard input.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.showAsDropDown(parent, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void cancel() {
        if (window != null) {
            window.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_confirm:
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // Values are read from the fields at confirm time, so edits made in the popup
                // replace the constructor values; e.g. clearing the start field sends an empty
                // string.
                bundle.putString("start", startEdt.getText().toString().trim());
                bundle.putString("end", endEdt.getText().toString().trim());
                EventBus.getDefault().post(new EventMessage(FilterPopWindow.class, bundle));
                cancel();
                break;
        }
    }

    private void initViews() {
        switch (type) {
            case 1:
                // Children are addressed by index, so the first child maps to type 1 and the
                // second to type 2, which agrees with onCheckedChanged only while filter_rb0 and
                // filter_rb1 sit in that order.
                radioGroup.check(radioGroup.getChildAt(0).getId());
                break;
            case 2:
                radioGroup.check(radioGroup.getChildAt(1).getId());
                break;
        }
        startEdt.setText(start);
        endEdt.setText(end);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // An id other than the two buttons leaves type unchanged.
        switch (checkedId) {
            case R.id.filter_rb0:
                type = 1;
                break;
            case R.id.filter_rb1:
                type = 2;
                break;
        }
        Log.i("M-TAG", type + "");
    }
}
