/*
 * Records the current time under the set-password prompt's last-time key whenever the guide dialog
 * closes, for the once-per-day check.
 */
package app.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PullNewManager manager;

	DialogDismissListener(PullNewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.prefs.put("action_show_set_password_phone_last_time", System.currentTimeMillis());
	}
}
