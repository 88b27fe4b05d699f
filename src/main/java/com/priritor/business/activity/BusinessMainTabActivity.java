/*
 * Hosts a single BusinessValueTabFragment in an empty content layout. invoke starts it, adding
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. onCreate first looks for a fragment
 * already attached to content_layout, which the FragmentManager restores after recreation, and
 * adds a new one only when none is found. That check keeps fragments from stacking on rotation.
 * The TabHostListener methods do nothing, and checkLogin returns false.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.priritor.business.fragment.BusinessValueTabFragment;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;

public class BusinessMainTabActivity extends BaseActivity implements MyFragmentTabHost.TabHostListener {
	private BusinessValueTabFragment valueTabFragment;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, BusinessMainTabActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_empty_content);
		valueTabFragment = (BusinessValueTabFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
		if(valueTabFragment == null){
			valueTabFragment = new BusinessValueTabFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.content_layout, valueTabFragment);
			ft.show(valueTabFragment);
			ft.commit();
		}
	}
	
	@Override public void setTabViewBageTips(int position, int msgCount) {}
	public void setCurrentTabByTag(String tagString) {}
	public void setCurrentTabByIndex(int tab_num) {}
	@Override public boolean checkLogin(String tagName) {return false;}
}
