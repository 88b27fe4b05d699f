package com.veldania.priritor.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * What a web view needs before it loads one of the app's pages.
 */
public final class WebPageUtils {

    private WebPageUtils() {
    }

    /** The pages keep the session in cookies: the web view has to accept them. */
    public static void beforeLoadUrl(Context context, String url) {
        // CookieManager is process-wide, so this holds for every web view and not only this one.
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
