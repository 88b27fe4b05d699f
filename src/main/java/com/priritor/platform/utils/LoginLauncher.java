/*
 * Static helpers that open LoginActivity and always set the Only_Login extra. Two of them start it
 * for a result and play the left_in/left_out transition. The third starts it from any Context
 * without a result. Each method branches on AppUtils.isPriritor(), but both branches resolve to
 * the same com.priritor.platform.activity.LoginActivity class and the same extra.
 */
package com.priritor.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import com.tuita.sdk.R;
import com.priritor.platform.activity.LoginActivity;

/**
 * Opens the login screen (the one LoginActivity for every app of the family), and always passes
 * the Only_Login extra.
 */
public final class LoginLauncher {

	/**
	 * Always sends Only_Login as true. requestCode comes back to the calling activity's
	 * onActivityResult.
	 */
	public static void startLoginForResult(Activity activity, int requestCode) {
		if (!AppUtils.isPriritor()) {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			intent.putExtra("Only_Login", true);
			activity.startActivityForResult(intent, requestCode);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, com.priritor.platform.activity.LoginActivity.class);
			intent.putExtra("Only_Login", true);
			activity.startActivityForResult(intent, requestCode);
		}
		// Must follow the startActivityForResult call so that the slide animation applies to this
		// transition.
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * The same as startLoginForResult, except that the caller chooses the Only_Login value.
	 */
	public static void startLoginForResultWithStatus(Activity activity, int requestCode, boolean onlyLogin) {
		if (!AppUtils.isPriritor()) {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			intent.putExtra("Only_Login", onlyLogin);
			activity.startActivityForResult(intent, requestCode);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, com.priritor.platform.activity.LoginActivity.class);
			intent.putExtra("Only_Login", onlyLogin);
			activity.startActivityForResult(intent, requestCode);
		}
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public static void startLogin(Context context, boolean onlyLogin) {
		if (!AppUtils.isPriritor()) {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("Only_Login", onlyLogin);
			// A non-Activity context such as the application has no task to join. Android then
			// requires FLAG_ACTIVITY_NEW_TASK, and startActivity throws without it. No transition
			// is set here because the context may not be an Activity.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, com.priritor.platform.activity.LoginActivity.class);
			intent.putExtra("Only_Login", onlyLogin);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
