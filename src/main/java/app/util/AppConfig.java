package app.util;

import com.veldania.priritor.MainApplication;
import com.zaipingshan.R;

/**
 * Switches of the app that its settings (res/values/bools.xml) give.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** Whether a search for an interest circle's exact name opens that circle. */
    public static boolean isCommunityEntryEnabled() {
        // Read on every call; no value is cached.
        return MainApplication.getInstance().getResources().getBoolean(R.bool.community_entry_enabled);
    }
}
