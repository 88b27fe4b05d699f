package helper;

import android.content.Context;

import com.veldania.priritor.live.model.MySelfInfo;

/**
 * Live module start-up: the account cached by the last login (id, sign, profile) is loaded.
 */
public final class LiveHelper {

    public static void init(Context context) {
        // Call this before the live module reads the account, so it sees the cached login.
        MySelfInfo.getInstance().getCache(context);
    }
}
