package com.veldania.priritor.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a spinner with a short text.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Only the message is set; the dialog is not shown, so the caller must call show().
        dialog.setMessage("加载中...");
        return dialog;
    }
}
