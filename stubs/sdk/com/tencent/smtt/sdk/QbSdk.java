package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 web engine's setup (a native browser core, not had here): the X5 core is
 * never loaded, so web views stay on the system WebView; a callback hears that at once.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
