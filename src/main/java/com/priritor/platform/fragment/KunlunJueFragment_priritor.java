/*
 * Shows the web page of a navigation entry in a WebView that is created with the fragment's view.
 * The address is read from the bar once, at construction, and is loaded only when it is not null.
 */
package com.priritor.platform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.NavigationBar;

/**
 * A circle's "web" tab: the web page of its navigation entry, loaded when the tab's view is made.
 */
public class KunlunJueFragment_priritor extends SRPFragment {

	/**
	 * Taken from the bar in the constructor; if it is null, the WebView stays blank.
	 */
	private String url;
	private WebView webView;

	public KunlunJueFragment_priritor(Context context, NavigationBar bar) {
		url = bar.url();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		if (url != null) {
			webView.loadUrl(url);
		}
		loaded = true;
		return webView;
	}
}
