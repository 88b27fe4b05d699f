/*
 * Shows a web view that loads the URL of the menu entry given to newInstance. The entry travels in
 * the fragment's arguments as a Serializable, so onCreateView reads it back from there.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.ui.webview.CBaseWebView;

/**
 * A tab of a community's menu that is a web page: the page of its menu entry.
 */
public class CCCommunityMenuWebFragment extends BaseFragment {
    private static final String ENTRY = "entry";

    public static CCCommunityMenuWebFragment newInstance(HomeBallBean entry) {
        CCCommunityMenuWebFragment fragment = new CCCommunityMenuWebFragment();
        Bundle args = new Bundle();
        args.putSerializable(ENTRY, entry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CBaseWebView webView = new CBaseWebView(inflater.getContext());
        // The view is set up before any page is loaded into it.
        webView.initWebView();
        HomeBallBean entry = (HomeBallBean) getArguments().getSerializable(ENTRY);
        // A missing entry or URL leaves the view blank.
        if (entry != null && entry.getUrl() != null) {
            webView.loadUrl(entry.getUrl());
        }
        return webView;
    }
}
