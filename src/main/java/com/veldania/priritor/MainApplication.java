package com.veldania.priritor;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.priritor.utils.PreferenceUtils;

/**
 * The application: the one Context that code without a screen reaches through getInstance().
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtils.init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
