package com.priritor.special.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.veldania.priritor.ui.LoadingHelper;

/**
 * Base of the screens that use the AppCompat theme, with the status bar helpers they share.
 */
public abstract class BaseAppCompat extends AppCompatActivity {

    public static final class StatusBarUtils {

        /**
         * No instances; the helpers are static.
         */
        private StatusBarUtils() {
        }

        /** The height of the system status bar in pixels, 0 where the system gives none. */
        public static int getStatusBarHeight(Context context) {
            // getIdentifier returns 0 when the platform has no such dimen, which gives a height of
            // 0.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }
    }

    /** Base of the AppCompat screens that keep the loading state of their page. */
    public static class BaseAppCompatActivity extends AppCompatActivity {

        /**
         * Null until a subclass sets it; this class never does.
         */
        protected LoadingHelper loadingHelper;
    }
}
