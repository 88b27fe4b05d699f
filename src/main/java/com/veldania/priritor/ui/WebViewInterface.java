/*
 * Bridges a page's script to the app: onJsClick parses its JSON into a JSClick on the calling
 * thread and posts the delivery to the main looper, where the listener, if one is set, receives
 * it.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.ui.webview.JavascriptInterface;

/**
 * The JS bridge of the app's web views: a page calls onJsClick(json) with a JSClick object, and
 * the listener hears of it on the main thread.
 */
public class WebViewInterface implements JavascriptInterface {

    protected final WebView webView;
    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsClickListener jsClickListener;
    private GoSrpListener goSrpListener;

    public WebViewInterface(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void setJSClickListener(JsClickListener listener) {
        this.jsClickListener = listener;
    }

    public void setGoSrpListenter(GoSrpListener listener) {
        this.goSrpListener = listener;
    }

    @android.webkit.JavascriptInterface
    public void onJsClick(String json) {
        // Gson returns null for null input, and the check below drops a null result.
        final JSClick click = new Gson().fromJson(json, JSClick.class);
        // Script calls arrive off the main thread, so the listener is reached through mainHandler;
        // the listener is read when the post runs, not when the call came in.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsClickListener != null && click != null) {
                    jsClickListener.onJSClick(click);
                }
            }
        });
    }
}
