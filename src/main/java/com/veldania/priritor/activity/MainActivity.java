package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.utils.ActivityNavigator;

import app.dialog.PullNewManager;

/**
 * The main screen: one tab for each of the app's tab fragments.
 */
public class MainActivity extends BaseActivity implements MyFragmentTabHost.TabHostListener {
	/** Action of the separate app-list app, which the discover screen opens when it is installed. */
	public static final String ACTION_APPBIBLE = "com.veldania.appbible.ACTION_APPBIBLE";

	/** The tabs in their order: the fragment of each and its title. */
	private static final Class<?>[] TAB_FRAGMENTS = {
			com.priritor.platform.fragment.QCMainFragment.class,
			com.priritor.business.fragment.SnsFragment.class,
			com.priritor.special.fragment.ElleLiaHomePageTabFragment.class,
			com.priritor.special.fragment.LogisticsHomePageFragment.class,
			com.priritor.special.fragment.DianBaoMallFragment.class,
			com.veldania.priritor.i1898.fragment.I1898MainFragment.class,
			com.veldania.priritor.chuanglian.fragment.ChuanglianGouMainFragment.class,
	};
	/**
	 * Same order and length as TAB_FRAGMENTS. Index i pairs a fragment with its title.
	 */
	private static final int[] TAB_TITLES = {
			R.string.qc_main_title,
			R.string.tab_sns,
			R.string.tab_elle_lia_home,
			R.string.tab_logistics,
			R.string.tab_dianbao_mall,
			R.string.tab_i1898,
			R.string.tab_chuanglian,
	};

	private MyFragmentTabHost tabHost;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// A non-Activity context, such as the application, needs NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab. content_layout holds the tab fragments.
		tabHost.setup(this, getSupportFragmentManager(), R.id.content_layout);
		tabHost.setTabHostListener(this);
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			// The title is also the tab's tag, so the titles must differ.
			String title = getString(TAB_TITLES[i]);
			// Each tab gets arguments of its own; a tab reads its start values from them.
			tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title), TAB_FRAGMENTS[i], new Bundle());
		}
		// An invite code on the clipboard opens the invite; else a guest may be sent to log in.
		PullNewManager.getInstance(this).readClipboardInvite();
		// The security status is requested only for a logged-in user.
		if (ActivityNavigator.isLogin()) {
			PullNewManager.getInstance(this).requestSecurityStatus();
		}
	}

	/**
	 * No tab shows a badge count.
	 */
	@Override public void setTabViewBageTips(int position, int msgCount) {}
	/**
	 * Returns false for every tab.
	 */
	@Override public boolean checkLogin(String tagName) {return false;}
}
