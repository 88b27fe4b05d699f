package com.veldania.priritor.im.download;

import android.app.Activity;

/**
 * Downloads the files of a chat's messages for the screen it belongs to.
 */
public class MessageDownloader {

    private final Activity activity;

    public MessageDownloader(Activity activity) {
        // Tied to one screen's activity for as long as it lives.
        this.activity = activity;
    }
}
