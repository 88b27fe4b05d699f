package com.veldania.priritor.live.utils;

import android.content.Context;

import com.zaipingshan.R;

/**
 * The live module's ids for the video and IM services: the app id is the setting
 * live_sdk_app_id that the app ships.
 */
public final class LiveAppConfig {

    /** The IM account type sent with each login. */
    public static final int accountType = 0;

    /**
     * Read from the resources on each call, so no context is kept.
     */
    public static int getSdkAppId(Context context) {
        return context.getResources().getInteger(R.integer.live_sdk_app_id);
    }
}
