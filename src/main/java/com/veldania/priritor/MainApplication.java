package com.veldania.priritor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veldania.priritor.activity.MainActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.priritor.utils.PreferenceUtils;

import app.audio.AudioConfig;
import app.audio.AudioPlayer;

/**
 * The application: the one Context that code without a screen reaches through getInstance().
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate, and null before that.
     */
    private static MainApplication instance;
    /** Whether the channel news lists show the ads of their replies. */
    public static boolean sysRecAd = true;
    /**
     * Counts MainActivity instances between created and destroyed. isRunning stays true while one
     * exists, even in the background.
     */
    private int mainScreens;
    /**
     * The getter returns this live list, not a copy. Callers share and change the same list.
     */
    private final java.util.ArrayList<com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab> titleConfigList =
            new java.util.ArrayList<com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab>();

    public static MainApplication getInstance() {
        return instance;
    }

    /** The title-bar tabs of the cloud configuration; empty while none has been loaded. */
    public java.util.ArrayList<com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab> getTitleConfigList() {
        return titleConfigList;
    }

    /** Whether the app's main screen is up (a start from elsewhere goes through the launcher otherwise). */
    public boolean isRunning() {
        // Any count above zero means a main screen exists.
        return mainScreens > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so code they run can already use getInstance().
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MainActivity) {
                    mainScreens++;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    mainScreens--;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        PreferenceUtils.init();
        // The singleton loader must be initialised before the adapters call displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AudioPlayer.init(this, new AudioConfig());
    }
}
