/*
 * Sends a share to the app whose package ShareIntents.QZONE names, through the system send intent;
 * the null component lets that package pick its receiving screen.
 */
package com.veldania.priritor.share;

import android.app.Activity;

import share.ShareContent;

/**
 * Shares to Qzone through its app.
 */
public final class QzoneShareHelper {

    private static final QzoneShareHelper INSTANCE = new QzoneShareHelper();

    private QzoneShareHelper() {
    }

    public static QzoneShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareContent content) {
        ShareIntents.send(activity, ShareIntents.QZONE, null, content);
    }
}
