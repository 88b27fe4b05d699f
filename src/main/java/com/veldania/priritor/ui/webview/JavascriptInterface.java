package com.veldania.priritor.ui.webview;

import com.veldania.priritor.module.JSClick;

/**
 * The object that a web view hands to its pages as "JavascriptInterface", and the listeners it
 * tells about what the pages ask for.
 */
public interface JavascriptInterface {

    /** Told about a tap that a page reports. */
    interface JsClickListener {
        /**
         * WebViewInterface calls this on the main thread, never with a null click.
         */
        void onJSClick(JSClick jsClick);
    }

    /** Held for a page that opens a keyword's page; no page call for it is described in the code. */
    interface GoSrpListener {
    }
}
