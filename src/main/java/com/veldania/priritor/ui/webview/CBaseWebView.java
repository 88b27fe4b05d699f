/*
 * Prepares a WebView for the app's pages once initWebView is called. JavaScript and DOM storage
 * are turned on, a WebViewInterface bridge is added under the name the pages call, and a client
 * reports finished loads and load errors to an optional LoadingHelper.
 */
package com.veldania.priritor.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.WebViewInterface;

/**
 * The app's plain web view: JavaScript on, the JS bridge "JavascriptInterface", and a loading
 * helper that hides when a page has loaded and shows the network error when it fails.
 */
public class CBaseWebView extends WebView {

    private WebViewInterface jsInterface;
    private LoadingHelper loadingHelper;

    public CBaseWebView(Context context) {
        super(context);
    }

    public CBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        jsInterface = new WebViewInterface(this, getContext());
        addJavascriptInterface(jsInterface, "JavascriptInterface");
        // The client reads loadingHelper each time a callback fires, so the helper may be set
        // before or after this call, or not at all.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingHelper != null) {
                    loadingHelper.hideLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (loadingHelper != null) {
                    loadingHelper.showNetError();
                }
            }
        });
    }

    /**
     * jsInterface exists only after initWebView, so that call must come first.
     */
    public void setJsClickListener(JavascriptInterface.JsClickListener listener) {
        jsInterface.setJSClickListener(listener);
    }

    public void setLoadingHelper(LoadingHelper loadingHelper) {
        this.loadingHelper = loadingHelper;
    }
}
