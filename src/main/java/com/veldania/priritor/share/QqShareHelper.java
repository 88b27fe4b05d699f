/*
 * Sends a share to the app whose package ShareIntents.QQ names, through the system send intent;
 * one shared instance serves every caller.
 */
package com.veldania.priritor.share;

import android.app.Activity;

import share.ShareContent;

/**
 * Shares to Qq through its app.
 */
public final class QqShareHelper {

    private static final QqShareHelper INSTANCE = new QqShareHelper();

    private QqShareHelper() {
    }

    public static QqShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareContent content) {
        ShareIntents.send(activity, ShareIntents.QQ, null, content);
    }
}
