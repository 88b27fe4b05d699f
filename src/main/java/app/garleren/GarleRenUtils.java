/*
 * Static helpers: one stores a boolean preference recording a visit, and the other shortens a name
 * for display.
 */
package app.garleren;

import android.text.TextUtils;

import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.PreferenceUtils;

public final class GarleRenUtils {

    public static void markGarleRenVisited() {
        PreferenceUtils.getInstance();
        PreferenceUtils.putBoolean("big_app_visit", true);
    }

    public static String abbreviateName(String name) {
        String abbreviateName;
        if (TextUtils.isEmpty(name)) {
            abbreviateName = "";
        } else {
            // Null or empty input gives an empty string; only names longer than five characters
            // are passed to ObjectUtils.truncate with a limit of 5.
            if (name.length() > 5) {
                name = ObjectUtils.truncate(name, 5);
            }
            abbreviateName = name;
        }
        return abbreviateName;
    }

}
