/*
 * Presents a community's join and VIP options and drives payment through MemberPayPresenter.
 * invoke packs community details and membership flags into extras. onCreate reads them and picks
 * one of three layouts from isTrial and accessAuth, then creates the presenter and registers a
 * receiver for the "com.paysuccess" broadcast. Clicks call payVip or joinCommunity, and a success
 * broadcast makes the presenter query the order by its trade number. The presenter answers through
 * getPayDataSuccess, which opens the result page, or getPayDataFail, which closes with a toast.
 * The receiver registered in onCreate is released in onDestroy.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ImageLoadHelper;

import app.callback.PayDataCallback;

import pay.MemberPayPresenter;

import app.net2.HttpResponse;

import resource.LayoutResolver;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BusinessJoinVIPActivity extends RightSwipeActivity implements
		OnClickListener,PayDataCallback{
    
	public static final String function = "http://m.portal.example/features.html";
	private TextView joinNormalView;
	private TextView joinVipView;
	private TextView nameView;
	private TextView descView;
	private TextView onlyMemberView;
	private TextView titleView;
	private String communityLogo;
	private String communityName;
	private String accessAuth;
	private String communityIntro;
	private String orgAlias;
	/**
	 * Compared with "0", "1" and "2" to choose the VIP button's state.
	 */
	private String memberIspay;
	/**
	 * "1" allows buying VIP; "0" makes the VIP option gray or hidden.
	 */
	private String isBuyVip;
	/**
	 * 1 together with memberIspay "2" shows the renewal prompt.
	 */
	private int isExpired;
	private LinearLayout focusLayout;
	private LinearLayout vipLayout;
	/**
	 * Kept so onDestroy can unregister the same instance.
	 */
	PaySuccessReceiver payReceiver;
	/**
	 * onCreate reads these keys as literal strings with equal values, so renaming a constant means
	 * changing the matching literal too.
	 */
	public static final String ORG_ALIAS = "org_alias";
	public static final String COMMUNITY_ID = "community_id";
	public static final String COMMUNITY_LOGO = "community_logo";
	public static final String COMMUNITY_NAME = "community_name";
	public static final String ACCESS_AUTH = "access_auth";
	private MemberPayPresenter payPresenter;
	/**
	 * 1 marks a trial member and is checked before accessAuth.
	 */
	private int isTrial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResolver.resolve(R.layout.business_join_vip));
		// Assigned to the inherited loadingHelper, which both presenter callbacks hide.
		loadingHelper = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
		Intent intent = getIntent();
		memberIspay = intent.getStringExtra("member_ispay");
		communityLogo = intent.getStringExtra("community_logo");
		communityName = intent.getStringExtra("community_name");
		accessAuth = intent.getStringExtra("access_auth");
		communityIntro = intent.getStringExtra("community_intro");
		orgAlias = intent.getStringExtra("org_alias");
		isBuyVip = intent.getStringExtra("is_buy_vip");
		isExpired = intent.getIntExtra("is_expired", 0);
		isTrial = intent.getIntExtra("is_trial", 0);
		focusLayout = (LinearLayout)findViewById(R.id.percenter_focus_layout);
		vipLayout = (LinearLayout)findViewById(R.id.percenter_vip_layout);
		nameView = (TextView)findViewById(R.id.tv_name);
		descView = (TextView)findViewById(R.id.tv_desc);
		onlyMemberView = (TextView)findViewById(R.id.tv_only_member);
		joinNormalView = (TextView)findViewById(R.id.tv_join_normal);
		joinVipView = (TextView)findViewById(R.id.tv_join_vip);
		joinNormalView.setOnClickListener(this);
		joinVipView.setOnClickListener(this);
		ImageView communityLogoView = (ImageView) findViewById(R.id.shangmai_community_logo);
		// Loads the logo through ImageLoader with InCommunityActivity's options and no listener;
		// the next line displays it with the default options.
		ImageLoader.getInstance().loadImage(communityLogo, InCommunityActivity.options, null);
		ImageLoadHelper.imageLoader.displayImage(communityLogo, communityLogoView, ImageLoadHelper.defaultOptions);
		nameView.setText(communityName);
		descView.setText(communityIntro);
		titleView = (TextView)findViewById(R.id.activity_bar_title);
		titleView.setText("");
		// Because this test comes first, a trial member gets the stopped-operation notice whatever
		// accessAuth holds, and tv_vip then just closes the page.
		if(isTrial==1){//试用会员
			titleView.setText(communityName);
			focusLayout.setVisibility(View.GONE);
			vipLayout.setVisibility(View.VISIBLE);
			TextView vip = (TextView)findViewById(R.id.tv_vip);
			onlyMemberView.setText("该社群已停止运营，暂时无法访问");
			vip.setText("");
			vip.setBackgroundResource(R.drawable.btn_business_main_style);
			vip.setClickable(true);
			vip.setOnClickListener(this);
		}else if(accessAuth.equals("3")){//VIP社群身份
			onlyMemberView.setText("");
			focusLayout.setVisibility(View.GONE);
			vipLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_vip).setOnClickListener(this);
			TextView vip = (TextView)findViewById(R.id.tv_vip);
				// Example: memberIspay "2" and isExpired 1 gives a red renewal button, "1" with
				// isBuyVip "1" a red purchase button, and "0" or "1" with isBuyVip "0" a gray
				// unclickable one. Other combinations, such as "2" not expired, keep the layout's
				// defaults.
				if (memberIspay.equals("2") && isExpired == 1) {
					vip.setText("您的VIP会员已到期，点此续费");
					vip.setBackgroundResource(R.drawable.btn_red_style);
					vip.setClickable(true);
				} else if (memberIspay.equals("1") && isBuyVip.equals("1")) {
					vip.setText("");
					vip.setBackgroundResource(R.drawable.btn_red_style);
					vip.setClickable(true);
				} else if((memberIspay.equals("0") || memberIspay.equals("1")) && isBuyVip.equals("0")) {
					vip.setText("暂不支持购买VIP会员服务");
					vip.setBackgroundResource(R.drawable.gray_circle_selector);
					vip.setClickable(false);
				} 
		}else if(accessAuth.equals("2")){//非vip社群关注身份
			onlyMemberView.setText("");
			focusLayout.setVisibility(View.VISIBLE);
			vipLayout.setVisibility(View.GONE);
			findViewById(R.id.tv_join_vip).setOnClickListener(this);
			findViewById(R.id.tv_join_normal).setOnClickListener(this);
			// With isBuyVip "0" only the normal join button remains.
			if(isBuyVip.equals("0")){// vip社群设置了不允许普通用户充值VIP
				joinVipView.setVisibility(View.GONE);
			}
		}
		// This activity is both context and PayDataCallback, so every result returns to
		// getPayDataSuccess or getPayDataFail. init() runs here, before any click can reach the
		// presenter.
		payPresenter = new MemberPayPresenter(this, this, communityName, orgAlias);// 上下文，回调接口，社群名称，orgalias
		payPresenter.init();// 初始化支付管理类
		IntentFilter intentFilter = new IntentFilter();
		// Must equal the action tested in PaySuccessReceiver.onReceive.
		intentFilter.addAction("com.paysuccess");
		payReceiver = new PaySuccessReceiver();
		registerReceiver(payReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both VIP buttons share one handler, so the trial check covers each.
		case R.id.tv_vip:
		case R.id.tv_join_vip:
			if(isTrial==1){//试用
				//试用会员，点击确定，退出页面
				finish();
			}else{
				payPresenter.payVip(false);
			}
			break;
		case R.id.tv_join_normal:
			payPresenter.joinCommunity("1", "0");
			break;
		}
	}

	public static void invoke(Context context, String communityLogo,
			String communityName, String orgAlias, String accessAuth,
			String memberIspay, String communityIntro,String isBuyVip, int isExpired, int isTrial) {
		Intent intent = new Intent(context, BusinessJoinVIPActivity.class);
		intent.putExtra(COMMUNITY_LOGO, communityLogo);
		intent.putExtra(COMMUNITY_NAME, communityName);
		intent.putExtra(ORG_ALIAS, orgAlias);
		intent.putExtra(ACCESS_AUTH, accessAuth);
		intent.putExtra("member_ispay", memberIspay);
		intent.putExtra("community_intro", communityIntro);
		intent.putExtra("is_buy_vip", isBuyVip);
		intent.putExtra("is_expired", isExpired);
		intent.putExtra("is_trial", isTrial);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Inner class so it can reach payPresenter. It reacts only to "com.paysuccess" and hands
	 * out_trade_no to queryPayResult, whose answer arrives through the PayDataCallback methods.
	 */
	private final class PaySuccessReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String intentAction = intent.getAction();
				if (intentAction.equals("com.paysuccess")) {
					String out_trade_no = intent.getStringExtra("out_trade_no");
					payPresenter.queryPayResult(out_trade_no);
				}
			}
		}
	}

	@Override
	public void getPayDataSuccess(int actionId, HttpResponse response) {
		JsonResponse jsonResponse = (JsonResponse) response.getResult();
		// Hidden for every action id, including ones that open nothing.
		loadingHelper.hideLoading();
		jsonResponse.getHead();
		// A join, or a paid VIP order once confirmed, leads to the join result page.
		if (actionId == MemberPayPresenter.REQUEST_JOIN || actionId == MemberPayPresenter.REQUEST_CONFIRM) {
			// REQUEST_JOIN maps to join type "1" and REQUEST_CONFIRM to "2", with an empty coin
			// name and 0 coins. Passing this as the caller makes the result page finish this
			// activity.
			BusinessJoinMemberStateActivity.startBusinessJoinMemberStateActivity(this, orgAlias, communityName,
					actionId == MemberPayPresenter.REQUEST_JOIN ? "1" : "2", "", 0, communityLogo);
		}
	}

	@Override
	public void getPayDataFail(int action) {
		// Any failure hides loading, closes the page and shows a toast.
		loadingHelper.hideLoading();
		finish();
		ToastUtil.show(this, "", 0);
	}

	@Override
	public void refreshData() {
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(payReceiver);
		super.onDestroy();
	}

}
