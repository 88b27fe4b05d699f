/*
 * Sends a share to the app whose package ShareIntents.WEIBO names, through the system send intent;
 * the null component lets that package pick its receiving screen.
 */
package com.veldania.priritor.share;

import android.app.Activity;

import share.ShareContent;

/**
 * Shares to Sina through its app.
 */
public final class SinaShareHelper {

    private static final SinaShareHelper INSTANCE = new SinaShareHelper();

    private SinaShareHelper() {
    }

    public static SinaShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareContent content) {
        ShareIntents.send(activity, ShareIntents.WEIBO, null, content);
    }
}
