/*
 * Contract through which a view receives a checked flag, a ViewData model and message text.
 */
package app.callback2;

import app.model.ViewData;

/**
 * 功能描述: view callback
 */
public interface ViewCallback {
	void setChecked(boolean check);

	void showData(ViewData model);

	void showMessage(String content);

}
