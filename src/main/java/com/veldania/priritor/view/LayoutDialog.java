package com.veldania.priritor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * A plain dialog that shows the given layout; the caller looks its views up with findViewById.
 */
public class LayoutDialog extends Dialog {

    public LayoutDialog(Context context, int layoutId, DialogInterface.OnDismissListener dismissListener) {
        super(context);
        // This has to come before setContentView, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // A null listener is allowed and simply sets none.
        setOnDismissListener(dismissListener);
    }
}
