package com.veldania.priritor.im.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helpers for showing the media of chat messages.
 */
public class MsgUtils {

    /** Image options for chat pictures and video covers: cached in memory and on disk. */
    public static DisplayImageOptions getImageOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** The folder of the pictures the user sends. */
    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "im_images");
        // mkdirs also makes missing parent folders and does nothing when the folder already
        // exists, so calling this again is harmless.
        dir.mkdirs();
        return dir;
    }

    /** Saves the picture as JPEG under the name (".jpg" added) and returns its path; null if it fails. */
    public static String saveImage(Context context, String name, Bitmap bitmap) {
        File file = new File(getImageDir(context), name + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 80 of 100. JPEG keeps no transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                // Closed in finally so the file is released even when compress throws. A failing
                // close is also caught below and gives null.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
