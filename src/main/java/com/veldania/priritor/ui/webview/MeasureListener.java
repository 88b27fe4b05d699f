package com.veldania.priritor.ui.webview;

/**
 * Told when a web view has drawn itself.
 */
public interface MeasureListener {

    /**
     * Gets the web view's width and height after a draw.
     */
    void measureChanged(int width, int height);
}
