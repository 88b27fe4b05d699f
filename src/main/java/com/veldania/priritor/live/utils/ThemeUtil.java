package com.veldania.priritor.live.utils;

import android.content.Context;

import com.zaipingshan.R;

/**
 * The app's theme colour, for the titles that wear it.
 */
public final class ThemeUtil {

    private ThemeUtil() {
    }

    public static int getThemeColor(Context context) {
        // Read on each call from the title bar background colour.
        return context.getResources().getColor(R.color.title_bar_bg);
    }
}
