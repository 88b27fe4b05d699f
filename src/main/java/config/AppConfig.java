package config;

import com.tuita.sdk.AppIdResolver;
import com.veldania.priritor.MainApplication;

/**
 * What the web views tell the pages about the app: its name, the application's label.
 */
public final class AppConfig {

    /**
     * Read once, when the class is first used, so MainApplication must already exist by then.
     */
    public static String appName = AppIdResolver.getAppName(MainApplication.getInstance());

    private AppConfig() {
    }
}
