package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Xiaomi account SDK's sign-in screen (a sign-in service, not rebuilt): it shows
 * the sign-in page of the extra "url" in a WebView and reports its progress and errors to the
 * subclass. When the page redirects to an address that carries a "code", that code is the
 * account's answer: the screen finishes with RESULT_SUCCESS and the extra "code".
 */
public class AuthorizeActivityBase extends Activity {

    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 0;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onHideErrorUI();
                onShowProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onHideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onShowErrorUI();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    return false;
                }
                setResult(RESULT_SUCCESS, new Intent().putExtra("code", code));
                finish();
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onUpdateProgress(newProgress);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    protected WebView getWebView() {
        return webView;
    }

    protected void refreshWebView() {
        webView.reload();
    }

    protected void onShowProgress() {
    }

    protected void onUpdateProgress(int newProgress) {
    }

    protected void onHideProgress() {
    }

    protected void onShowErrorUI() {
    }

    protected void onHideErrorUI() {
    }
}
