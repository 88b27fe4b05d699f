package com.veldania.priritor.circle.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.zaipingshan.R;

/**
 * The member menu of a circle's home, dropped from the title bar: the user's name in the circle
 * and the entry that joins the circle or quits it (its click goes to the screen's listener under
 * the id btn_detail_subscribe).
 */
public class CircleMenuPopup extends PopupWindow {

    private final TextView nickNameText;
    private final TextView subscribeText;

    public CircleMenuPopup(Activity activity, CircleIndexMenuInfo info, final View.OnClickListener listener, int menuType) {
        super(activity);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        // This turns 12 dp into pixels, truncated by the cast: density 2.0 gives 24 px, density
        // 1.5 gives 18 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        nickNameText = new TextView(activity);
        nickNameText.setPadding(padding, padding, padding, padding);
        subscribeText = new TextView(activity);
        // The id lets the screen's shared listener tell this entry apart from its other views.
        subscribeText.setId(R.id.btn_detail_subscribe);
        subscribeText.setPadding(padding, padding, padding, padding);
        subscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the listener runs, so it is already gone whatever
                // the listener opens.
                dismiss();
                listener.onClick(v);
            }
        });
        menu.addView(nickNameText);
        menu.addView(subscribeText);
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setNickName(info.getNickname());
        setRole(info.getRole());
    }

    public void setNickName(String nickName) {
        nickNameText.setText(nickName);
        // A null or empty name hides its row, leaving only the join or quit entry.
        nickNameText.setVisibility(nickName == null || nickName.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setRole(int role) {
        // Any role above 0 offers quit; 0 or below offers join.
        subscribeText.setText(role > 0 ? R.string.circle_menu_quit : R.string.circle_menu_join);
    }

    /** Only the member menu (type 0) is offered. */
    public void setMenuType(int menuType) {
    }

    /** Shows the menu under anchor, yOffset pixels from the top of the screen. */
    public void showAt(View anchor, int yOffset) {
        // With TOP|RIGHT gravity, x 0 places the menu flush against the right edge, and yOffset is
        // measured down from the top.
        showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, yOffset);
    }
}
