package config;

import com.veldania.priritor.MainApplication;

import app.util.AppUtils;

/**
 * Which generation of the app this build is, from its version name.
 */
public final class AppVersion {

    private AppVersion() {
    }

    /** Whether the version name is a 5.x one. */
    public static boolean isVersion5() {
        String versionName = AppUtils.getVersionName(MainApplication.getInstance());
        // Example: "5.2.1" gives true, while "15.0" and "50.1" give false. A missing version name
        // gives false.
        return versionName != null && versionName.startsWith("5.");
    }
}
