/*
 * Eagerly created singleton that keeps only a weak reference to the last Activity given to
 * setActivity, so that Activity can still be garbage collected.
 */
package app.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
	
	private WeakReference<Activity> activityRef;

	private static ActivityHolder instance = new ActivityHolder();

	private ActivityHolder() {

	}

	public static ActivityHolder getInstance() {

		return instance;
	}

	public final void setActivity(Activity activity) {

		activityRef = new WeakReference<Activity>(activity);
	}
}
