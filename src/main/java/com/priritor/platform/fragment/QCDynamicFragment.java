package com.priritor.platform.fragment;

/**
 * 动态: the normal posts of the interest list, newest as the reply orders them.
 */
public class QCDynamicFragment extends QCFocusFragment {

    /**
     * Sets no arguments, so this page always shows the interest list, never a user's posts.
     */
    public static QCDynamicFragment newInstance() {
        return new QCDynamicFragment();
    }

    /**
     * Index 3 of InterestListRequest's reply is the normal posts.
     */
    @Override
    protected int listIndex() {
        return 3;
    }
}
