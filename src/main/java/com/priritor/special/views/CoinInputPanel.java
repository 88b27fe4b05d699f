/*
 * A single shared panel builds a new dialog on each show call, closing any dialog still open
 * first. The dialog field always tracks the dialog now open; its dismiss listener clears the field
 * only when that same dialog closes. Confirm passes the trimmed text to the listener, and an empty
 * entry is dropped.
 */
package com.priritor.special.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * The panel where a coin amount is typed: it opens with the current amount, and its confirm button
 * hands the typed amount to the listener.
 */
public final class CoinInputPanel {

    private static final CoinInputPanel INSTANCE = new CoinInputPanel();

    /**
     * This is the open dialog, or null once it has been dismissed.
     */
    private AlertDialog dialog;

    public interface OnInputListener {
        void onClick(String inputText);
    }

    public static CoinInputPanel getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String amount, final OnInputListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final EditText input = new EditText(activity);
        // Accepts digits and a decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(amount);
        // Puts the cursor after the current amount.
        input.setSelection(input.getText().length());
        dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String text = input.getText().toString().trim();
                        // Example: "  " trims to "", so the listener is not called; " 5.5 "
                        // arrives as "5.5".
                        if (!TextUtils.isEmpty(text)) {
                            listener.onClick(text);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // An older dialog closed by a later show can report its dismissal after the field
                // already holds the new dialog, so this check keeps the new one.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
    }
}
