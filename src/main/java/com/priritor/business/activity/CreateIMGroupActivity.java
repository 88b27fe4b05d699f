package com.priritor.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;

/**
 * Creating an IM group of a community; the extras name the community (org_alias), its admin and
 * the user's role in it.
 */
public class CreateIMGroupActivity extends BaseActivity {
	public static final String ORG_ALIAS = "org_alias";
	public static final String ADMIN = "admin";
	public static final String ROLE = "role";

	/**
	 * This sets no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
	 */
	public static void invoke(Context context, String orgAlias, String admin, int role) {
		Intent intent = new Intent(context, CreateIMGroupActivity.class);
		intent.putExtra(ORG_ALIAS, orgAlias);
		intent.putExtra(ADMIN, admin);
		intent.putExtra(ROLE, role);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		// Only the alias is shown. A missing extra leaves the view empty.
		view.setText(getIntent().getStringExtra(ORG_ALIAS));
		setContentView(view);
	}
}
