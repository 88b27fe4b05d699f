package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the map SDK's location client (a device and a map service, not had here): once
 * started it reports the device position to its listener on the main thread, at once and then
 * every option interval. The position is what the run or a test sets with setDeviceLocation;
 * without one each report is a failed fix (error code 12, no coordinates).
 */
public class AMapLocationClient {

    private static AMapLocation deviceLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is not used in this stub, unlike the map SDK, which needs it.
     */
    public AMapLocationClient(Context context) {
    }

    public static void setDeviceLocation(AMapLocation location) {
        deviceLocation = location;
    }

    private static AMapLocation currentFix() {
        if (deviceLocation != null) {
            return deviceLocation;
        }
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        return failed;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(poll);
        }
    }
}
