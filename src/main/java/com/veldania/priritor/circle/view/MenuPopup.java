package com.veldania.priritor.circle.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.zaipingshan.R;

/**
 * The friend menu of a profile: send a message, rename, delete; each tap goes to the listener.
 */
public class MenuPopup extends PopupWindow implements View.OnClickListener {

    public interface PersonMenuListener {
        void onClick(View v);
    }

    private PersonMenuListener listener;

    public MenuPopup(Activity activity) {
        super(View.inflate(activity, R.layout.percenter_im_menu, null),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background is transparent. Having a background set, together with
        // setOutsideTouchable, lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        // All three entries share one listener, which tells them apart by these ids.
        root.findViewById(R.id.percenter_im_menu_send).setOnClickListener(this);
        root.findViewById(R.id.percenter_im_menu_rename).setOnClickListener(this);
        root.findViewById(R.id.percenter_im_menu_del).setOnClickListener(this);
    }

    public void setOnMenuClickListener(PersonMenuListener listener) {
        this.listener = listener;
    }

    public void showMenu(View anchor) {
        showAsDropDown(anchor);
    }

    /** Shows the menu at the top right of the anchor's window, yOffset pixels down. */
    public void show(View anchor, int yOffset) {
        showAtLocation(anchor, android.view.Gravity.TOP | android.view.Gravity.RIGHT, 0, yOffset);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
