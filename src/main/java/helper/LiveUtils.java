package helper;

import android.content.Context;
import android.os.Build;

import com.veldania.priritor.live.model.MySelfInfo;

/**
 * Live module checks: the cached sign and whether the device can run the video SDK.
 */
public final class LiveUtils {

    public static String getSign(Context context) {
        // Read from the cache that LiveHelper.init loads.
        return MySelfInfo.getInstance().getSignId();
    }

    /** The video SDK needs Android 4.1 or later. */
    public static boolean checkSupport() {
        // JELLY_BEAN is API level 16, which is Android 4.1.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
