package helper;

import android.content.Context;

import live.login.LoginManager;

/**
 * Logs the live module out of the IM service.
 */
public final class LogoutTask implements Runnable {

    private final Context context;

    public LogoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this task, with a new LoginManager each time.
        new LoginManager(context).logout2();
    }
}
