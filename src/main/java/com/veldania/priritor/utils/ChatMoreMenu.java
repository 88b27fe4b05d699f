package com.veldania.priritor.utils;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * The "more" menu of a chat screen, a popup over the screen.
 */
public class ChatMoreMenu extends PopupWindow {

    /**
     * Only the context is set; content, size and focus stay at PopupWindow's defaults.
     */
    public ChatMoreMenu(Activity activity) {
        super(activity);
    }
}
