package launch;

import com.veldania.priritor.MainApplication;

/**
 * Whether the app has gone through its start (its main screen is up).
 */
public final class AppState {

    private AppState() {
    }

    public static boolean isInitialized() {
        // Asked on each call and not cached, so it follows the application as it starts and stops.
        return MainApplication.getInstance().isRunning();
    }
}
