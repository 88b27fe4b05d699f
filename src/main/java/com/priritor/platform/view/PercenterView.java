package com.priritor.platform.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;

/**
 * A user's home page as its ProfileLoader fills it: the header's views, its states, and the tabs
 * it builds once the profile is known.
 */
public interface PercenterView {

    ImageView getPercenterBg();

    ZSImageView getPercenterMask();

    ZSImageView getPercenterHeadImg();

    TextView getPercenterTitle();

    ImageView getPercenterGender();

    TextView getPercenterGrade();

    TextView getPercenterSignature();

    TextView getPercenterNick();

    TextView getFocusCount();

    TextView getFollowCount();

    TextView getFocusView();

    SwipeRefreshLayout getRefreshLayout();

    /**
     * The header over the tabs, which a drag collapses or expands.
     */
    DragTopView getDragTopView();

    void showEmpyError();

    void loadDone();

    void showError();

    /**
     * Called once the profile is known, to build the tabs.
     */
    void initNavData();
}
