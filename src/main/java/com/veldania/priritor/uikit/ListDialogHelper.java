/*
 * Builds, shows and returns an AlertDialog that lists items; a tap closes it and passes the tapped
 * index to the optional listener.
 */
package com.veldania.priritor.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog with a title and a list of choices; a tap hands the choice's index to the listener.
 */
public final class ListDialogHelper {

    public interface OnItemPickListener {
        void onClick(int which);
    }

    private ListDialogHelper() {
    }

    public static AlertDialog showListDialog(Activity activity, String title, String[] items, String cancelText,
                                             final OnItemPickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed whatever the listener does; which is the index
                        // into items, counted from 0.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(which);
                        }
                    }
                });
        // With no cancel text there is no cancel button; with one, the button has no listener and
        // just closes the dialog.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
