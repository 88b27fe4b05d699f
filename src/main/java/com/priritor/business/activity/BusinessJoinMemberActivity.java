/*
 * Builds a screen in code that shows the community name and a join button, and hands payment to a
 * MemberPayPresenter that reports back through the PayDataCallback methods. A click calls
 * payVip(false). When a broadcast with MemberPayPresenter.ACTION_PAY_SUCCESS arrives, its
 * out_trade_no goes to queryPayResult. A success reply of type REQUEST_CONFIRM then opens
 * BusinessJoinMemberStateActivity. The receiver is registered in onCreate and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;

import app.callback.PayDataCallback;
import app.net2.HttpResponse;
import pay.MemberPayPresenter;

/**
 * Becoming a VIP member of a community that sells VIP (extras org_alias, is_pay, org_name): the
 * button pays through MemberPayPresenter; a confirmed payment leads to the join result page.
 */
public class BusinessJoinMemberActivity extends BaseActivity implements PayDataCallback, View.OnClickListener {
	public static final String ORG_ALIAS = "org_alias";
	public static final String IS_PAY = "is_pay";
	public static final String ORG_NAME = "org_name";

	private MemberPayPresenter payPresenter;
	private String orgAlias;
	private String orgName;
	/**
	 * Reads payPresenter, so it depends on onCreate having created the presenter first; a
	 * broadcast without out_trade_no passes null to queryPayResult.
	 */
	private final BroadcastReceiver paidReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			payPresenter.queryPayResult(intent.getStringExtra("out_trade_no"));
		}
	};

	/**
	 * is_pay is stored as an extra, but onCreate reads only org_alias and org_name.
	 */
	public static void startBusinessJoinMemberActivity(Activity activity, String orgAlias, String isPay, String orgName) {
		Intent intent = new Intent(activity, BusinessJoinMemberActivity.class);
		intent.putExtra(ORG_ALIAS, orgAlias);
		intent.putExtra(IS_PAY, isPay);
		intent.putExtra(ORG_NAME, orgName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orgAlias = getIntent().getStringExtra(ORG_ALIAS);
		orgName = getIntent().getStringExtra(ORG_NAME);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(orgName);
		root.addView(name);
		Button join = new Button(this);
		join.setText(R.string.business_join_vip);
		join.setOnClickListener(this);
		root.addView(join);
		setContentView(root);
		// Created after orgAlias and orgName are read, because it takes both; the activity serves
		// as both the context and the pay callback.
		payPresenter = new MemberPayPresenter(this, this, orgName, orgAlias);
		// Registered only after the presenter exists, since onReceive calls it.
		registerReceiver(paidReceiver, new IntentFilter(MemberPayPresenter.ACTION_PAY_SUCCESS));
	}

	@Override
	public void onClick(View v) {
		payPresenter.payVip(false);
	}

	@Override
	public void getPayDataSuccess(int type, HttpResponse response) {
		// Success replies of any other type are ignored; the state page gets "2", two empty
		// strings and 0 for its remaining arguments.
		if (type == MemberPayPresenter.REQUEST_CONFIRM) {
			BusinessJoinMemberStateActivity.startBusinessJoinMemberStateActivity(this, orgAlias, orgName, "2", "", 0, "");
		}
	}

	@Override
	public void getPayDataFail(int resCode) {
	}

	@Override
	public void refreshData() {
	}

	@Override
	protected void onDestroy() {
		// Balances registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is destroyed.
		unregisterReceiver(paidReceiver);
		super.onDestroy();
	}
}
