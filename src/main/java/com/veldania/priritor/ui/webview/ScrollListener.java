package com.veldania.priritor.ui.webview;

/**
 * Told when a web view scrolls: the new and the old scroll offsets.
 */
public interface ScrollListener {

    /**
     * l and t are the new horizontal and vertical offsets; oldl and oldt are the previous ones.
     */
    void scrollChanged(int l, int t, int oldl, int oldt);
}
