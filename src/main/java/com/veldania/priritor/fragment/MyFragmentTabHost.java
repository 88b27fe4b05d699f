package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of the main screens. Before it switches to a tab it asks its listener whether that
 * tab needs a login first; a listener that answers true keeps the current tab.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public interface TabHostListener {
        void setTabViewBageTips(int position, int msgCount);

        boolean checkLogin(String tagName);
    }

    private final List<String> tags = new ArrayList<>();
    private TabHostListener listener;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabHostListener(TabHostListener listener) {
        this.listener = listener;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Tags are recorded in the order the tabs are added, so a tab index maps to its tag.
        tags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        // Re-selecting the current tab, or an index out of range, skips the login check.
        if (listener != null && index != getCurrentTab() && index >= 0 && index < tags.size()
                && listener.checkLogin(tags.get(index))) {
            // The listener wants a login first, so the current tab stays.
            return;
        }
        super.setCurrentTab(index);
    }
}
