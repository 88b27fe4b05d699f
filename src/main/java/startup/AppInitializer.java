package startup;

import android.app.Activity;

import com.veldania.priritor.utils.PreferenceUtils;

import app.net2.NetworkUtils;

/**
 * Makes sure what a screen opened from outside needs is set up: the settings and the request
 * dispatcher (MainApplication does the same at the app's start).
 */
public final class AppInitializer {

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * Nothing records a first call, so every call runs both inits again, settings before
     * dispatcher.
     */
    public void init(Activity activity) {
        PreferenceUtils.init();
        NetworkUtils.init();
    }
}
