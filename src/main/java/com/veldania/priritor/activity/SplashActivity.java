/*
 * Shows a full-screen splash picture and, after a delay, opens MainActivity and closes itself. The
 * picture is the file in the image loader's disk cache for the address saved as
 * last_splash_image_url. When there is none, or the file cannot be decoded, the bundled
 * splash_default is shown. The default picture stays two seconds; a cached one stays for the saved
 * splash_display_time.
 */
package com.veldania.priritor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaipingshan.R;
import com.veldania.priritor.utils.PreferenceUtils;

import java.io.File;

/**
 * The launcher: shows the splash ad that the value tab cached (or splash_default) for the cached
 * display time, then goes on to MainActivity.
 */
public class SplashActivity extends Activity {
    /** How the value tab downloads the splash image: kept on disk for the next start. */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();

    /**
     * Seconds the default picture stays, and the fallback when no display time is saved.
     */
    private static final int DEFAULT_DISPLAY_SECONDS = 2;

    private final Handler handler = new Handler();
    /**
     * Opens the main screen and finishes the splash, so back from MainActivity does not return
     * here.
     */
    private final Runnable goMain = new Runnable() {
        @Override
        public void run() {
            MainActivity.invoke(SplashActivity.this);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, since a window feature cannot be requested after
        // that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        int seconds = DEFAULT_DISPLAY_SECONDS;
        Bitmap ad = cachedSplash();
        if (ad != null) {
            splashView.setImageBitmap(ad);
            seconds = PreferenceUtils.getInt("splash_display_time", DEFAULT_DISPLAY_SECONDS);
        } else {
            splashView.setImageResource(R.drawable.splash_default);
        }
        setContentView(splashView);
        // Seconds to milliseconds as a long: a saved time of 5 gives 5000 ms.
        handler.postDelayed(goMain, seconds * 1000L);
    }

    private Bitmap cachedSplash() {
        String url = PreferenceUtils.getString("last_splash_image_url", "");
        if (url.length() == 0) {
            return null;
        }
        // Only looks in the disk cache and downloads nothing, so a picture not cached yet gives
        // null and the default shows.
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending jump, so a splash closed early, for example by back, does not open
        // MainActivity later.
        handler.removeCallbacks(goMain);
        super.onDestroy();
    }
}
