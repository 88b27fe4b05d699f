package com.veldania.priritor.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts: one toast at a time, a new one replaces the one still showing.
 */
public final class ToastUtil {

    /**
     * The toast on screen, kept so the next show() can cancel it before showing another.
     */
    private static Toast current;

    private final Toast toast;

    private ToastUtil(Toast toast) {
        this.toast = toast;
    }

    /**
     * Set by makeText and taken by show(); a second makeText before show() replaces it unshown.
     */
    private static Toast pending;

    public static ToastUtil makeText(Context context, String text, int duration) {
        // Application context, since the static fields outlive any activity.
        pending = Toast.makeText(context.getApplicationContext(), text, duration);
        return new ToastUtil(pending);
    }

    public static ToastUtil makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    /** Shows the toast that makeText made last (the callers call makeText, then ToastUtil.show()). */
    public static void show() {
        if (pending == null) {
            return;
        }
        cancel();
        current = pending;
        pending = null;
        current.show();
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        // show() here is the static one; it shows this toast because makeText just made it
        // pending.
        makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
