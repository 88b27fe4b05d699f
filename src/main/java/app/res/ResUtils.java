package app.res;

import com.veldania.priritor.MainApplication;

/**
 * Reads the app's resources without a Context at hand.
 */
public final class ResUtils {

    /**
     * Uses the application's resources, so no activity's own configuration applies.
     */
    public static String getString(int id) {
        return MainApplication.getInstance().getString(id);
    }
}
