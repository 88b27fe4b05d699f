package com.veldania.priritor.activity;

/**
 * A screen that offers sharing: the share sheet hands it the id of the channel the user picked.
 */
public interface ActivityCallback {
    /**
     * code is the id of the channel the user picked in the share sheet.
     */
    void loadData(int code);
}
