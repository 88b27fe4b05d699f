package com.priritor.special.views;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog that shows the given layout; callers look its views up with findViewById.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity, int layoutId) {
        super(activity);
        // The layout is set at construction, so its views can be found at once.
        setContentView(layoutId);
    }
}
