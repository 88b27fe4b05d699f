package launch;

import com.veldania.priritor.activity.SplashActivity;

/**
 * The screen that starts the app (the manifest's launcher).
 */
public final class ActivityResolver {

    private ActivityResolver() {
    }

    public static Class<?> resolve() {
        // Always the splash screen, whatever state the app is in.
        return SplashActivity.class;
    }
}
