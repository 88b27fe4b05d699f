/*
 * Sends a share to the app named by ShareIntents.WECHAT, aiming at one of its screens by class
 * name: TIMELINE when timeline is true, CHAT otherwise.
 */
package com.veldania.priritor.share;

import com.veldania.priritor.MainApplication;

import share.ShareContent;

/**
 * Shares to WeChat through its app: to a chat, or to the moments (timeline).
 */
public final class WeixinShareHelper {

    private static final String CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final WeixinShareHelper INSTANCE = new WeixinShareHelper();

    private WeixinShareHelper() {
    }

    public static WeixinShareHelper getInstance() {
        return INSTANCE;
    }

    public void shareContent(ShareContent content, boolean timeline) {
        // The application context is not an Activity, so ShareIntents adds FLAG_ACTIVITY_NEW_TASK
        // before starting the screen.
        ShareIntents.send(MainApplication.getInstance(), ShareIntents.WECHAT, timeline ? TIMELINE : CHAT, content);
    }
}
