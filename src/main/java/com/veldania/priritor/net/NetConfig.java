package com.veldania.priritor.net;

import android.content.Context;

import com.veldania.priritor.MainApplication;

import app.util.AppUtils;

/**
 * Values every request sends about the device and this build.
 */
public final class NetConfig {

    /** The app's name as the user sees it (the label). */
    public static final String APP_NAME = MainApplication.getInstance().getString(com.zaipingshan.R.string.app_name);

    public static String getImei() {
        return AppUtils.getDeviceId(MainApplication.getInstance());
    }

    /** The distribution channel, the manifest's UMENG_CHANNEL. */
    public static String getChannel(Context context) {
        return AppUtils.getUmengChannel(context);
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        // This is read on every call, so it follows rotation: portrait and landscape give
        // different widths.
        return MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVersionCode() {
        // The numeric version code as text; for example, 42 becomes "42".
        return String.valueOf(AppUtils.getVersionCode(MainApplication.getInstance()));
    }

    /** The pages' "pfvc" parameter: the version of this build (its version name). */
    public static String getPfvc() {
        // pfvc is the version name, not the numeric code that getVersionCode returns.
        return AppUtils.getVersionName(MainApplication.getInstance());
    }
}
