/*
 * Shows BusinessOrgGuideFragment as the only content of an empty layout. invoke launches it and
 * sets FLAG_ACTIVITY_NEW_TASK for non-Activity contexts. onCreate reuses a fragment the
 * FragmentManager already restored into content_layout and creates one only if that lookup returns
 * null, so recreating the activity leaves exactly one guide fragment. The tab-host callbacks are
 * empty and checkLogin answers false.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.priritor.business.fragment.BusinessOrgGuideFragment;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;

public class BusinessOrgGuideActivity extends BaseActivity implements MyFragmentTabHost.TabHostListener {
	private BusinessOrgGuideFragment orgGuideFragment;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, BusinessOrgGuideActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_empty_content);
		orgGuideFragment = (BusinessOrgGuideFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
		if(orgGuideFragment == null){
			orgGuideFragment = new BusinessOrgGuideFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.content_layout, orgGuideFragment);
			ft.show(orgGuideFragment);
			ft.commit();
		}
	}
	
	@Override public void setTabViewBageTips(int position, int msgCount) {}
	public void setCurrentTabByTag(String tagString) {}
	public void setCurrentTabByIndex(int tab_num) {}
	@Override public boolean checkLogin(String tagName) {return false;}
}
