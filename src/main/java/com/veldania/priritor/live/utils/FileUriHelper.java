package com.veldania.priritor.live.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The content:// Uri that another app (camera, crop) may write a file of this app through.
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri getUriForFile(Context context, String path) {
        // The authority is the package name plus ".fileprovider". It must match the provider that
        // the app declares, or the call throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
