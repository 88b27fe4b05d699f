/*
 * A full-screen splash that runs MultiDex.install and Logger.init on a background AsyncTask, then
 * ends the process about two seconds after that work completes. InstallTask's onPostExecute posts
 * message 101 to FinishHandler with a 2000 ms delay. FinishHandler then finishes the activity and
 * calls System.exit(0). Back presses are ignored, so the screen ends only through that message.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zaipingshan.R;
import com.priritor.platform.utils.Logger;

public class LoadInitActivity extends Activity {
    private static final String TAG = LoadInitActivity.class.getName();
    private ImageView splashView;
    private Handler handler;

    public static void invoke(Context context) {
        Logger.log(TAG, "invoke ................");
        Intent intent = new Intent();
        // The component is addressed by the package "com.veldania.priritor" and this class's fully
        // qualified name. NEW_TASK lets any Context, not only an Activity, start it.
        ComponentName comp = new ComponentName("com.veldania.priritor", TAG);
        intent.setComponent(comp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(TAG, "onCreate ................");
        // Window features have to be requested before any content is set, so this runs ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.overridePendingTransition(R.anim.loadinit_activity, R.anim.loadinit_activity);
        splashView = new ImageView(this);

        splashView.setImageResource(R.drawable.splash_default);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);

        this.setContentView(splashView);

        Logger.log(TAG, "LoadThread run ................");
        // The task starts before handler is assigned. This works because onPostExecute runs on the
        // main thread, which cannot happen until onCreate has returned.
        new InstallTask().execute();

        handler = new FinishHandler();
    }
    @Override
    public void onBackPressed() {
    }
    final class FinishHandler extends Handler {
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                Logger.log(TAG, "get install finish");
                LoadInitActivity.this.finish();
                // Ends the whole process, not just this screen, straight after finish.
                System.exit(0);
            }
        }
    }

    final class InstallTask extends AsyncTask<String, String, Object> {
        @Override
        protected final Object doInBackground(final String... p1) {
            try {
                Logger.log(TAG, "install start");
                MultiDex.install(LoadInitActivity.this.getApplication());
                Logger.log(TAG, "install finish");
                Logger.init(LoadInitActivity.this.getApplication());
            } catch (Exception e) {
                // A failure is only logged. onPostExecute still runs, so the delayed exit happens
                // either way.
                Log.e(TAG, e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected final void onPostExecute(final Object result) {
            Logger.log(TAG, "onPostExecute ...");
            LoadInitActivity.this.handler.sendEmptyMessageDelayed(101, 2000);
        }
    }

}
