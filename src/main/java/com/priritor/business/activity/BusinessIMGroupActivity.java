/*
 * Shows a community's IM groups in a plain ListView built in code. onCreate reads the extras that
 * newInstance writes, hands them to an IMGroupController and starts its load. The controller
 * reports back through the GroupCallback methods, which fill the adapter or close the screen. A
 * tap passes the group at that position back to the controller to open, and onDestroy releases the
 * controller.
 */
package com.priritor.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritor.business.models.BusinessIMGroup;
import com.veldania.priritor.bases.BaseActivity;

import java.util.List;

import app.callback.GroupCallback;
import app.list.BusinessImGroupAdapter;
import loaders.IMGroupController;

/**
 * All IM groups of a community (extras org_alias, org_name, org_logo, role, is_vip); a tap opens
 * the group as the community page does.
 */
public class BusinessIMGroupActivity extends BaseActivity implements GroupCallback, AdapterView.OnItemClickListener {
	public static final String ORG_ALIAS = "org_alias";
	public static final String ORG_NAME = "org_name";
	public static final String ORG_LOGO = "org_logo";
	public static final String ROLE = "role";
	public static final String IS_VIP = "is_vip";

	private BusinessImGroupAdapter adapter;
	private IMGroupController controller;

	public static void newInstance(Context context, String orgAlias, String orgName, String orgLogo, int role, String isVip) {
		Intent intent = new Intent(context, BusinessIMGroupActivity.class);
		intent.putExtra(ORG_ALIAS, orgAlias);
		intent.putExtra(ORG_NAME, orgName);
		intent.putExtra(ORG_LOGO, orgLogo);
		intent.putExtra(ROLE, role);
		// Extras go under the public keys above, which onCreate reads back with matching getters.
		// role is stored as an int and isVip as a String.
		intent.putExtra(IS_VIP, isVip);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new BusinessImGroupAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		Intent intent = getIntent();
		// The fourth argument is a fixed 1, and this activity is the callback that receives the
		// results.
		controller = new IMGroupController(this, intent.getStringExtra(ORG_ALIAS), intent.getStringExtra(ORG_NAME),
				intent.getStringExtra(ORG_LOGO), 1, this);
		// A missing is_vip extra reaches the controller as null.
		controller.setVipPayStatus(intent.getStringExtra(IS_VIP));
		controller.load();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getIMGroupSuccess(List infoList) {
		// The callback's raw list is handed to the adapter as BusinessIMGroup items.
		adapter.setGroups((List<BusinessIMGroup>) infoList);
	}

	@Override
	public void getIMGroupFail() {
	}

	@Override
	public void finishThis() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter directly, because the list built in onCreate has no header
		// views.
		controller.openGroup(adapter.getGroup(position));
	}

	@Override
	protected void onDestroy() {
		// The controller is released first, while the activity is still intact.
		controller.release();
		super.onDestroy();
	}
}
