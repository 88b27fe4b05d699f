/*
 * Configures a WebView subclass at construction with JavaScript, storage, cache, cookie and
 * user-agent settings, registers a WebViewInterface bridge, and rewrites some URLs before loading
 * them. Each constructor stores the context, then runs initSettings, which needs that context,
 * then loadReflectionMethods, which fills the static Method fields once per class load. Scroll and
 * draw events are passed on to optional ScrollListener and MeasureListener fields. loadUrl records
 * in currentUrl the last non-script URL it handed to WebView.
 */
package com.priritor.platform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldania.priritor.ui.WebViewInterface;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.ui.webview.MeasureListener;
import com.veldania.priritor.ui.webview.ScrollListener;
import com.veldania.priritor.utils.IntentUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import app.net2.NetworkUtils;

import config.AppConfig;

import config.AppVersion;

public class SrpCustomWebView extends WebView implements Serializable {

    /**
     * Updated from getScrollY on every scroll change, so it holds the vertical offset after the
     * latest onScrollChanged call.
     */
    public float scrollYPosition = 0;
    /**
     * 最近加载的url
     */
    public String currentUrl;
    private ScrollListener scrollListener;
    private MeasureListener measureListener;
    private JavascriptInterface jsInterface;
    /**
     * Returned by getProgress in place of WebView's own progress value; starts at 100.
     */
    private int progress = 100;
    private boolean pendingFlag = false;
    Context context;

    /**
     * Static guard shared by all instances, so the reflective lookups below run at most once per
     * class load, even when they fail.
     */
    private static boolean reflectionLoaded = false;
    private static Method onPauseMethod = null;
    private static Method onResumeMethod = null;
    private static Method setFindIsUpMethod = null;
    private static Method notifyFindDialogDismissedMethod = null;

    public SrpCustomWebView(Context context) {
        super(context);
        // Assigned before initSettings because that method reads this.context for the private
        // directories and the network check; swapping the order would fail with a
        // NullPointerException.
        this.context = context;
        initSettings();
        loadReflectionMethods();
    }

    public SrpCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
        loadReflectionMethods();
    }

    public SrpCustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSettings();
        loadReflectionMethods();
        this.setScrollY(0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings s = this.getSettings();

        // 设置较大的窗口,根据内容自适应缩放
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLoadsImagesAutomatically(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(false);
        s.setSaveFormData(true);
        s.setSavePassword(true);
        s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        String userAgent = "";
        try {
            // Appends a client tag to the platform's default user agent; the non-version-5 branch
            // URL-encodes AppConfig.appName in UTF-8 so spaces and non-ASCII characters stay
            // header-safe, e.g. a space in the name becomes '+'.
            userAgent = s.getUserAgentString() + (AppVersion.isVersion5() ? "-priritor5.0" : "-superapp-" + URLEncoder.encode(AppConfig.appName, "utf-8") + "-priritor4.0");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        s.setUserAgentString(userAgent);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);

        s.setSupportMultipleWindows(true);
        this.setLongClickable(true);
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setDrawingCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // 启动数据库

        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        // Uses an app-private directory named database under the application context, so the path
        // does not depend on which Activity created the view.
        String dir = this.context.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        Log.d("callback", "db 缓存路径" + dir);
        s.setDatabasePath(dir);

        // 启动缓存
        s.setAppCacheMaxSize(1024 * 1024 * 100);// 设置缓冲大小为100M
        s.setAppCacheEnabled(true);

        String cacheDirPath = this.context.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        Log.d("callback", "缓存路径" + cacheDirPath);

        // cacheDirPath = 缓存文件存放路径
        s.setAllowFileAccess(true);
        NetworkUtils.getInstance();
        // The cache mode is chosen once, at construction: with a network it follows cache-control,
        // offline it serves any cached copy even if stale, and it is not changed if connectivity
        // changes later.
        if (NetworkUtils.isNetworkAvailable(context)) {
            s.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
        } else {
            s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        }

        s.setAppCachePath(cacheDirPath);
        // The bridge is always a WebViewInterface, which is what lets the listener setters below
        // cast jsInterface without a check; page scripts reach it as window.JavascriptInterface.
        jsInterface = new WebViewInterface(this, context);
        Log.e("mwebview", "add js interface");
        this.addJavascriptInterface(jsInterface, "JavascriptInterface");

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read after super so the stored offset matches the position the view has just moved to.
        this.scrollYPosition = this.getScrollY();

        if (scrollListener != null) {
            scrollListener.scrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (measureListener != null) {
            // Called after every draw with fixed zero arguments, so the listener learns only that
            // a frame was drawn, not any size.
            measureListener.measureChanged(0, 0);
        }
    }

    @Override
    public void loadUrl(String s) {
        // Any URL containing the text javascript anywhere skips rewriting and leaves currentUrl
        // unchanged; a null URL throws here.
        if (!s.contains("javascript")) {
            // Encrypts when the URL carries isEncryption=1 or IntentUtils classifies it as such;
            // extra params are appended before encryption so they end up inside the encrypted
            // form.
            if (s.contains("isEncryption=1") || IntentUtils.isEncryptionUrl(s)) {
                if (IntentUtils.needsAppendParams(s)) {
                    s = IntentUtils.appendParams(s, getContext());
                }
                s = IntentUtils.encryptUrl(s);
            }

            // Holds the final, possibly encrypted, URL that is handed to WebView.
            currentUrl = s;
        }
        super.loadUrl(s);
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public final void setJsClickListener(JavascriptInterface.JsClickListener jsClickListener) {
        ((WebViewInterface) jsInterface).setJSClickListener(jsClickListener);
    }

    public final void setGoSrpListener(JavascriptInterface.GoSrpListener goSrpListener) {
        ((WebViewInterface) jsInterface).setGoSrpListenter(goSrpListener);
    }

    private static void loadReflectionMethods() {
        if (reflectionLoaded)
            return;

        // Looks up the public WebView onPause and onResume; if either lookup fails, both fields
        // are reset to null together.
        try {
            onPauseMethod = WebView.class.getMethod("onPause");
            onResumeMethod = WebView.class.getMethod("onResume");

        } catch (SecurityException e) {
            Log.e("CustomWebView", "loadMethods(): " + e.getMessage());
            onPauseMethod = null;
            onResumeMethod = null;

        } catch (NoSuchMethodException e) {
            Log.e("CustomWebView", "loadMethods(): " + e.getMessage());
            onPauseMethod = null;
            onResumeMethod = null;
        }

        // A separate try, so a failure here leaves onPauseMethod and onResumeMethod as found
        // above.
        try {
            setFindIsUpMethod = WebView.class.getMethod("setFindIsUp", new Class[]{boolean.class});
            notifyFindDialogDismissedMethod = WebView.class.getMethod("notifyFindDialogDismissed");
        } catch (SecurityException e) {
            setFindIsUpMethod = null;
            notifyFindDialogDismissedMethod = null;
        } catch (NoSuchMethodException e) {
            setFindIsUpMethod = null;
            notifyFindDialogDismissedMethod = null;
        }

        // Set even after failed lookups, so a missing method is not searched for again.
        reflectionLoaded = true;
    }

}
