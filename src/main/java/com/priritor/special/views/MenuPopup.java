/*
 * The builder methods only record settings and items; showAsDropDown then builds a fresh ListView
 * and PopupWindow from them each time it is called. Items show by coin name in the order they were
 * added, so the position given to the listener indexes that order. With dimming on, the activity
 * window's alpha drops while the popup is open and returns to 1 when it closes.
 */
package com.priritor.special.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of MenuItems built step by step; the item at the given index is shown as the
 * current choice, and a tap hands the item's position to the listener and closes the popup.
 */
public class MenuPopup {

    public interface OnMenuItemClickListener {
        void getItem(int position);
    }

    private final Activity activity;
    /**
     * Index of the row shown as checked; it is fixed at construction.
     */
    private final int selected;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    /**
     * Both width and height default to WRAP_CONTENT until they are set.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean dim;
    private int animationStyle;
    /**
     * When this is false, animationStyle is ignored even if it has been set.
     */
    private boolean needAnimationStyle;
    private OnMenuItemClickListener listener;
    /**
     * This holds the popup built by the last showAsDropDown call; the tap handler closes it
     * through this field.
     */
    private PopupWindow popupWindow;

    public MenuPopup(Activity activity, int selected) {
        this.activity = activity;
        this.selected = selected;
    }

    public MenuPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public MenuPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public MenuPopup showIcon(boolean show) {
        return this;
    }

    public MenuPopup addMenuList(List<MenuItem> list) {
        // Appends to the items already added, so calling it twice with the same list shows each
        // item twice.
        items.addAll(list);
        return this;
    }

    public MenuPopup dimBackground(boolean dim) {
        this.dim = dim;
        return this;
    }

    public MenuPopup setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public MenuPopup needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public MenuPopup setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAsDropDown(View anchor) {
        List<String> names = new ArrayList<String>();
        for (MenuItem item : items) {
            names.add(item.getCoinName());
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
        // An out-of-range index checks no row; for example, selected 2 with two items leaves both
        // unchecked.
        if (selected >= 0 && selected < names.size()) {
            listView.setItemChecked(selected, true);
        }
        // Focusable, so the popup takes input while it is open.
        popupWindow = new PopupWindow(listView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (needAnimationStyle) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.getItem(position);
                }
                // Every tap closes the popup, whether or not a listener is set.
                popupWindow.dismiss();
            }
        });
        // The dismiss listener is set only here, so without dimming nothing runs on close.
        if (dim) {
            setAlpha(0.7f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(1f);
                }
            });
        }
        popupWindow.showAsDropDown(anchor);
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The attributes are set back on the window so the new alpha takes effect.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
