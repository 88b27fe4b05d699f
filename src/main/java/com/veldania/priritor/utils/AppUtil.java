package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;
import java.util.Map;

/**
 * Launcher-related helpers.
 */
public final class AppUtil {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private AppUtil() {
    }

    /**
     * Asks the launcher for a desktop shortcut that opens screen with the given extras. The
     * shortcut is named name and shows icon (the app's icon when null); key tells shortcuts of
     * the same screen apart.
     */
    public static void addShortcut(Activity activity, Class<?> screen, Bitmap icon, String name,
            Map<String, Object> extras, String key) {
        Intent launch = new Intent(activity, screen);
        launch.setAction(Intent.ACTION_VIEW);
        // The data Uri makes each key a distinct intent, so shortcuts of the same screen with
        // different keys don't collide.
        launch.setData(Uri.parse("shortcut://" + activity.getPackageName() + "/" + key));
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            // Only Serializable values are copied; any other value is dropped without notice.
            if (e.getValue() instanceof Serializable) {
                launch.putExtra(e.getKey(), (Serializable) e.getValue());
            }
        }
        Intent add = new Intent(ACTION_INSTALL_SHORTCUT);
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // A false "duplicate" asks the launcher not to add a second shortcut with the same name
        // and intent.
        add.putExtra("duplicate", false);
        if (icon != null) {
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else {
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
        }
        activity.sendBroadcast(add);
    }
}
