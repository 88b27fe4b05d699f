package com.tuita.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the push/IM SDK's app id lookup (the SDK itself is not available): the id is the
 * manifest's meta-data "TUITA_APPID", the name the application's label.
 */
public final class AppIdResolver {

    /** The chat that is open on the screen ("" when none); PushService keeps it. */
    public static String currentChatId = "";

    /** An app id that screens set and read; "" until one is set. */
    public static String appId = "";

    /** The community whose home is open ("" when none); BusinessCommunityActivity keeps it. */
    public static String currentOrgAlias = "";

    public static String resolve(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("TUITA_APPID", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app id, as resolve gives it. */
    public static String getAppId(Context context) {
        return resolve(context);
    }

    /** The alias of the app's own organisation: the app id names it. */
    public static String getOrgAlias(Context context) {
        return resolve(context);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
