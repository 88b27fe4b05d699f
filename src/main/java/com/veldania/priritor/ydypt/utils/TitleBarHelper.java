/*
 * Static helpers that colour a title bar's background and a title's text from the app's colour
 * resources.
 */
package com.veldania.priritor.ydypt.utils;

import android.view.View;
import android.widget.TextView;

import com.zaipingshan.R;

/**
 * Gives a screen's title bar and its title the app's look.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    public static void applyStyle(View titleBar) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(titleBar.getResources().getColor(R.color.title_bar_bg));
        }
    }

    public static void applyTitleStyle(View title) {
        // A view that is not a TextView, null included, is left unchanged, since instanceof is
        // false for null.
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(title.getResources().getColor(R.color.title_bar_text));
        }
    }
}
