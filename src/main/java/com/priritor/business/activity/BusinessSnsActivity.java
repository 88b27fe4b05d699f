/*
 * Hosts SnsFragment in content_layout of an otherwise empty layout, passing the index extra on as
 * the fragment's index argument. invoke adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, which Android requires when starting an activity from such a context.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.priritor.business.fragment.SnsFragment;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;

/**
 * The micro-community centre on a screen of its own: SnsFragment, opened on the page of the
 * extra "index" (0 square, 1 mine).
 */
public class BusinessSnsActivity extends BaseActivity {
	public static final String INDEX = "index";

	public static void invoke(Context context, int index) {
		Intent intent = new Intent(context, BusinessSnsActivity.class);
		intent.putExtra(INDEX, index);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_empty_content);
		// Adds the fragment only on first creation; after recreation the fragment manager restores
		// the existing one, and adding again would stack a second SnsFragment.
		if (savedInstanceState == null) {
			SnsFragment snsFragment = new SnsFragment();
			Bundle args = new Bundle();
			// A missing extra defaults to 0.
			args.putInt(INDEX, getIntent().getIntExtra(INDEX, 0));
			snsFragment.setArguments(args);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.content_layout, snsFragment);
			ft.commit();
		}
	}
}
