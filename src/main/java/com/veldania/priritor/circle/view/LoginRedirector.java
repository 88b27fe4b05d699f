package com.veldania.priritor.circle.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zaipingshan.R;

/**
 * The progress dialog of a save: "saving" while it runs, a failure message when it fails.
 */
public class LoginRedirector {

    private final ProgressDialog dialog;

    public LoginRedirector(Activity activity) {
        dialog = new ProgressDialog(activity);
        // Since it is not cancelable, the back key does not close it; only dismiss() does.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void startLoading() {
        // This only changes the message; show() must have been called for anything to appear.
        dialog.setMessage(dialog.getContext().getString(R.string.saving));
    }

    public void showError() {
        dialog.setMessage(dialog.getContext().getString(R.string.save_failed));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
