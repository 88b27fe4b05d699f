package com.veldania.priritor.view;

import android.content.Context;

import com.veldania.priritor.ui.webview.CBaseWebView;

import app.net2.BaseRequest;

/**
 * The banner page at the top of a 安寻 group chat.
 */
public final class AnXunChatWebView {

    public static void load(Context context, CBaseWebView webView, long groupId) {
        webView.initWebView();
        // The web view is set up before any page is loaded. The group id goes in the query as
        // group_id.
        webView.loadUrl(BaseRequest.getAntUrl() + "anxun/chatTitle?group_id=" + groupId);
    }
}
