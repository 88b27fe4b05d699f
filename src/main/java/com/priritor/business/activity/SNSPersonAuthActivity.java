/*
 * Started for a result through startSNSPersonAuthActivity, which packs the four extras. onCreate
 * shows only the cname extra in a plain TextView and never sets a result.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;

/**
 * A member's certification in a community (extras origin, org_alias, cname, is_self): shows the
 * community it is for.
 */
public class SNSPersonAuthActivity extends BaseActivity {
	public static final String ORIGIN = "origin";
	public static final String ORG_ALIAS = "org_alias";
	public static final String CNAME = "cname";
	public static final String IS_SELF = "is_self";

	/**
	 * requestCode comes back to the caller's onActivityResult; origin is stored as an int extra,
	 * while is_self is a String.
	 */
	public static void startSNSPersonAuthActivity(Activity activity, int requestCode, int origin, String orgAlias,
			String cname, String isSelf) {
		Intent intent = new Intent(activity, SNSPersonAuthActivity.class);
		intent.putExtra(ORIGIN, origin);
		intent.putExtra(ORG_ALIAS, orgAlias);
		intent.putExtra(CNAME, cname);
		intent.putExtra(IS_SELF, isSelf);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra(CNAME));
		setContentView(view);
	}
}
