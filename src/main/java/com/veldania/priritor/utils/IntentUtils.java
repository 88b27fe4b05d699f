package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veldania.priritor.activity.ScaningActivity;

/**
 * Intents and what they carry: whether an app answers one, the file behind a picture's Uri,
 * the external storage and the status bar's height.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities with CATEGORY_DEFAULT, the ones startActivity
        // can open for an implicit intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Whether this build is a client made for one customer: any app of the family but the main one. */
    public static boolean isCustomClient() {
        return !app.util.AppUtils.isMainApp();
    }

    /** The file path of a content:// or file:// Uri, or null when there is none. */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; other schemes go through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Null when the provider returns no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed even when reading the row fails.
            cursor.close();
        }
    }

    public static boolean hasSdcard() {
        // MEDIA_MOUNTED_READ_ONLY counts as no card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        // The width in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void startScanActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ScaningActivity.class));
    }

    /** Whether a page's url asks to be encrypted: its isEncryption parameter is 1. */
    public static boolean isEncryptionUrl(String url) {
        Uri uri = Uri.parse(url);
        // getQueryParameter throws on an opaque Uri such as "mailto:x", so the hierarchy check
        // comes first.
        return uri.isHierarchical() && "1".equals(uri.getQueryParameter("isEncryption"));
    }

    /**
     * The server's url encryption and the parameters it wants appended are described nowhere in the
     * code: no parameters are asked for, and urls are passed on unchanged.
     */
    public static boolean needsAppendParams(String url) {
        return false;
    }

    public static String appendParams(String url, Context context) {
        return url;
    }

    public static String encryptUrl(String url) {
        return url;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the system's own dimension up by name; 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
