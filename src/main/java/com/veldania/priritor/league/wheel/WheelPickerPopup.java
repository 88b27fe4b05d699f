/*
 * A popup that spans the width, showing a wheel of strings above... The content exists only after
 * setData builds it, so setData comes before the popup is shown. On confirm, the wheel's value is
 * used as an index into the options, that string goes to the listener, and the popup closes.
 */
package com.veldania.priritor.league.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Popup with a wheel of string options; the confirm button hands the chosen one to the
 * SelectionListener and closes the popup.
 */
public class WheelPickerPopup extends PopupWindow {

    /**
     * Receives the chosen value (the option string for setData's options).
     */
    public interface SelectionListener {
        void onSelected(Object object);
    }

    private final SelectionListener listener;
    private NumberPicker picker;
    private String[] options;

    public WheelPickerPopup(Context context, SelectionListener listener) {
        super(context);
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the background drawable, lets the popup take input and
        // close on a touch outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setData(Context context, String[] options) {
        // The click handler reads this field, so it sees the array of the latest setData call.
        this.options = options;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The value is the wheel's index; picking the third of three options gives 2,
                    // and so options[2].
                    listener.onSelected(WheelPickerPopup.this.options[picker.getValue()]);
                }
                // The popup closes even when no listener was given.
                dismiss();
            }
        });
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        // The range 0 to length - 1 makes each value an index; three options give the values 0, 1
        // and 2.
        picker.setMaxValue(options.length - 1);
        // The strings are shown in place of the bare numbers.
        picker.setDisplayedValues(options);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each call builds a new wheel and button and replaces the popup's content.
        setContentView(root);
    }
}
