package com.veldania.priritor.net;

import android.content.Context;

import com.veldania.priritor.MainApplication;

import app.util.AppUtils;

/**
 * Values every request sends about the device and this build.
 */
public final class NetConfig {

    public static String getImei() {
        return AppUtils.getDeviceId(MainApplication.getInstance());
    }

    /** The distribution channel, the manifest's UMENG_CHANNEL. */
    public static String getChannel(Context context) {
        return AppUtils.getUmengChannel(context);
    }

    public static String getVersionCode() {
        return String.valueOf(AppUtils.getVersionCode(MainApplication.getInstance()));
    }
}
