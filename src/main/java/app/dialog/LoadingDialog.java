/*
 * Shows one loading overlay at a time from a shared instance: show replaces any dialog still on
 * screen with a new transparent AlertDialog sized to the display, and dismiss hides the one from
 * the latest show.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaipingshan.R;

public final class LoadingDialog {

	private AlertDialog dialog;
	/**
	 * Created lazily on the first getInstance call and reused on every call after that.
	 */
	private static LoadingDialog instance;

	public static LoadingDialog getInstance() {
		if (instance == null)
			instance = new LoadingDialog();
		return instance;
	}

	/**
	 * The context must be an Activity, since its window manager supplies the display size; any
	 * other Context fails the cast.
	 */
	public final void show(Context context) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		View viewDialog = LayoutInflater.from(context).inflate(
				R.layout.red_packet_receive_loading, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth(); // 屏幕宽度
		int height = display.getHeight(); // 屏幕高度
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
				height);
		// show comes before setContentView because AlertDialog installs its own content when first
		// shown, which would replace a view set earlier.
		dialog.show();

		dialog.setContentView(viewDialog, params);
	}

	/**
	 * Does nothing if show was never called; otherwise dismisses the dialog from the latest show.
	 */
	public final void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
}
