/*
 * Shows a community's page: it reads the community identifiers from the launching intent and
 * requests the community details on every resume. Each details response copies the returned fields
 * into the activity's own state, creates the value fragment once and updates it after that,
 * rebuilds the function popup according to member role, and may show a one-time reward dialog. The
 * popup's entries open web pages, a QR code screen or an IM group creator, or add a desktop
 * shortcut that uses the cached logo. Sharing goes through a ShareDialog that calls back into
 * loadData, which builds a ShareContent from the current state and passes it to the chosen
 * channel. The static AppIdResolver.currentOrgAlias is set from each response and cleared when the
 * activity stops while finishing.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.special.fragment.ElleLiaCommunityValueFragment;
import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.ActivityCallback;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.QqShareHelper;
import com.veldania.priritor.share.QzoneShareHelper;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.share.SinaShareHelper;
import com.veldania.priritor.share.WeixinShareHelper;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.AppUtil;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.StringUtil;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.request.IndexHeadRequest;
import app.request.RecordTimeRequest;

import share.ShareContent;

import app.util.AppUtils;
import app.util.StatsLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * The fields below start from the intent extras and are overwritten by each successful details
 * response, so later clicks, shares and shortcuts use the server's values.
 */
public class BusinessCommunityActivity extends BaseActivity implements View.OnClickListener, ActivityCallback, MyFragmentTabHost.TabHostListener, LoadingHelper.LoadingRetryListener {
	private View backButton;
	private TextView titleView;
	private View titleLayout;
	private View shareButton;
	private View functionButton;
	private View titleBar;
	public static final String COMMUNITY_ID = "community_id";
	public static final String COMMUNITY_LOGO= "community_logo";
	public static final String COMMUNITY_NAME = "community_name";
	public static final String ORG_ALIAS = "org_alias";
	public static final String ORG_CATEGORY = "category";
	private String communityId;// 社群id
	private String communityName;// 社群名称
	private String communityLogo;
	/**
	 * Stays 0 until the first details response; 0 keeps the role-only popup entries hidden, while
	 * 1, 2 or 3 reveals them in initPopup.
	 */
	private int memberRole;// 当前用户角色
	private String orgAlias;
	private String adminUsername;
	private BusinessCommunityVipBean vipInfo;

	/**
	 * Null until the first details response, and replaced by a new window on each response, so the
	 * function button does nothing before data arrives.
	 */
	private PopupWindow functionPopup;
	private View createImGroupView;//创建IM群
	private View createCommunityImGroupRoot;

	private View lookThroughView;//审核
	private View lookThroughRoot;
	private View manageView;//社群管理
	public static final String REWARD_COIN_NAME = "reward_coin_name";
	public static final String REWARD_COIN_NUM = "reward_coin_num";
	public static final String JOIN_TYPE = "join_type";
	private String rewardCoinName;
	/**
	 * Defaults to 0 when the extra is absent, so only the overload that passes a positive count
	 * can trigger the reward dialog.
	 */
	private int rewardCoinNum;
	/**
	 * Set to "0" once the reward dialog has been shown, so later refreshes do not show it again.
	 */
	private String joinType;

	private LinearLayout shortcutLayout;
	private View communityManageRoot;

	protected LoadingHelper loadingView;

	private BusinessCommunityInfoBean communityInfo;

	/**
	 * Created lazily on the first share click and reused; it calls back into loadData with the
	 * chosen channel code.
	 */
	private ShareDialog shareHelper;
	private ShareContent shareContent;
	/**
	 * Kept between calls; getShareContent only overwrites it when the logo URL is non-empty.
	 */
	private Bitmap shareBitmap;
	private String category;
	/**
	 * Created on the first details response and added to content_layout; later responses only
	 * update it.
	 */
	private ElleLiaCommunityValueFragment communityValueFragment;

	public static final String FROM_LIVE = "from_live";

	/**
	 * Without the reward extras rewardCoinNum reads as 0, and without a category the category
	 * stays null until a response sets it.
	 */
	public static void invoke(Context context, String orgId, String logo, String name, String org_alias) {

		Intent intent = new Intent(context, BusinessCommunityActivity.class);
		intent.putExtra(COMMUNITY_ID, orgId);
		intent.putExtra(COMMUNITY_LOGO, logo);
		intent.putExtra(COMMUNITY_NAME, name);
		intent.putExtra(ORG_ALIAS, org_alias);

		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
		// otherwise Android throws.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	/**
	 * Adds the reward extras; the dialog appears on the first details response only when
	 * rewardCoinNum is above 0 and joinType is "1".
	 */
	public static void invoke(Context context, String orgId, String logo, String name, String org_alias, String rewardCoinName, int rewardCoinNum, String joinType) {
		Intent intent = new Intent(context, BusinessCommunityActivity.class);
		intent.putExtra(COMMUNITY_ID, orgId);
		intent.putExtra(COMMUNITY_LOGO, logo);
		intent.putExtra(COMMUNITY_NAME, name);
		intent.putExtra(ORG_ALIAS, org_alias);
		intent.putExtra(REWARD_COIN_NAME,rewardCoinName);
		intent.putExtra(REWARD_COIN_NUM,rewardCoinNum);
		intent.putExtra(JOIN_TYPE,joinType);

		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);

	}

	/**
	 * The category passed here is overwritten by category_type from the first successful details
	 * response.
	 */
	public static void invoke(Context context, String orgId, String logo, String name, String org_alias, String category) {
		Intent intent = new Intent(context, BusinessCommunityActivity.class);
		intent.putExtra(COMMUNITY_ID, orgId);
		intent.putExtra(COMMUNITY_LOGO, logo);
		intent.putExtra(COMMUNITY_NAME, name);
		intent.putExtra(ORG_ALIAS, org_alias);
		intent.putExtra(ORG_CATEGORY, category);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_community);
		backButton = findViewById(R.id.iv_back);
		titleLayout = findViewById(R.id.title_layout);
		titleBar = findViewById(R.id.ll_white_title_bar);
		TitleBarHelper.applyStyle(titleBar);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Starts fully transparent; later values pass through the clamping in setTitleBarAlpha.
		setTitleBarAlpha(0);

		shareButton = findViewById(R.id.iv_share);
		functionButton = findViewById(R.id.iv_community_function);

		// The activity registers itself as the retry listener; its clickRefresh re-sends the
		// details request.
		loadingView = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
		loadingView.setRetryListener((LoadingHelper.LoadingRetryListener) this);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		functionButton.setOnClickListener(this);

		// Extras that the chosen invoke overload did not set read as null for strings and 0 for
		// REWARD_COIN_NUM.
		Intent intent = getIntent();
		communityId = intent.getStringExtra(COMMUNITY_ID);
		communityLogo = intent.getStringExtra(COMMUNITY_LOGO);
		communityName = intent.getStringExtra(COMMUNITY_NAME);
		orgAlias = intent.getStringExtra(ORG_ALIAS);
		category = intent.getStringExtra(ORG_CATEGORY);
		rewardCoinName = intent.getStringExtra(REWARD_COIN_NAME);
		rewardCoinNum = intent.getIntExtra(REWARD_COIN_NUM,0);
		joinType = intent.getStringExtra(JOIN_TYPE);
		titleView.setText(communityName);

		// Request id 11111 has no case in onHttpResponse, so its response falls to the default
		// branch. The details themselves are first requested from onResume, not here.
		RecordTimeRequest recordRequest = new RecordTimeRequest(11111, this);
		// 没有社群别名时使用当前应用的名称
		recordRequest.fillRecordParams(orgAlias.isEmpty() ? AppUtils.getAppEnglishName() : orgAlias);
		NetworkUtils.getInstance().enqueue(recordRequest);
	}

	/**
	 * 设置标题栏透明度
	 */
	public void setTitleBarAlpha(float alphaValue) {
		// Negative input gives 0 and anything above 0.5 snaps to 1: -0.3 gives 0, 0.4 stays 0.4,
		// 0.6 becomes 1.
		float alpha = 0;
		if (alphaValue >= 0) {
			alpha = alphaValue;
		}
		if (alpha > 0.5f) {
			alpha = 1;
		}

		titleBar.setAlpha(alpha);
	}

	/**
	 * 获取社群详情
	 */
	public void getCommunityInfo() {
		// 35002 is the id that onHttpResponse and onHttpError switch on; the current orgAlias,
		// possibly replaced by an earlier response, selects the community.
		IndexHeadRequest request = new IndexHeadRequest(35002, this);
		request.fillHeadParams(orgAlias);
		NetworkUtils.getInstance().enqueue(request);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a final stop clears the shared alias; a stop caused by going to the background
		// keeps the value set by onHttpResponse.
		if (isFinishing()) {
			AppIdResolver.currentOrgAlias = "";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-requests the details on every resume, including the first, so returning from the
		// management pages shows fresh data.
		clickRefresh();
	}

	/**
	 * 获取数据
	 */
	@Override
	public void onHttpResponse(HttpResponse response) {
		switch (response.getRequestId()) {
		case 35002:// 社群详情
			// A null result is ignored entirely: nothing is updated and the loading view stays
			// visible.
			BusinessCommunityInfoResponse infoResponse = (BusinessCommunityInfoResponse) response.getResult();
			if (infoResponse != null) {
				communityInfo = infoResponse.getInfo();
				// Identity fields are replaced from the server, so a page opened with only an
				// alias still gets the real id, name and logo.
				if (communityInfo != null) {
					category = communityInfo.getCategory_type();
					communityId = communityInfo.getId();
					communityName = communityInfo.getOrganization();
					titleView.setText(communityName);
					communityLogo = communityInfo.getLogo_url();
					adminUsername = communityInfo.getAdmin_username();
					orgAlias = communityInfo.getOrg_alias();

					// Shared static state; onStop clears it when the activity finishes.
					AppIdResolver.currentOrgAlias = orgAlias;
				}

				vipInfo = infoResponse.getIsvip();

				memberRole = infoResponse.getRole();

				// needReplace is false only on the response that first adds the fragment; every
				// later response passes true to updateCommunityInfo.
				boolean needReplace = true;
				if(communityValueFragment == null){
					needReplace = false;
					communityValueFragment = ElleLiaCommunityValueFragment.newInstance(communityId, communityName, communityLogo, orgAlias, adminUsername, category);
					FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
					trx.add(R.id.content_layout, communityValueFragment);
					trx.show(communityValueFragment);
					// commitAllowingStateLoss lets the add go through even if the response arrives
					// after the activity state was saved.
					trx.commitAllowingStateLoss();
				}

				communityValueFragment.updateCommunityInfo(BusinessCommunityActivity.this, infoResponse, needReplace);

				// initPopup must run before the shortcut check below, because it recreates
				// shortcutLayout and hides it; only afterwards is it shown for any category other
				// than "3".
				initPopup();
				loadingView.hideLoading();

				if (!"3".equals(category)) {
					shortcutLayout.setVisibility(View.VISIBLE);
				}

				// Example: rewardCoinNum 50 with joinType "1" shows the dialog; joinType is set to
				// "0" first, so the response on the next resume skips it.
				if(rewardCoinNum > 0 && "1".equals(joinType)) {
					joinType = "0";
					if(rewardDialog == null) {
						rewardDialog = new RewardDialog(context);
					}
					if(!rewardDialog.isShowing()) {
						rewardDialog.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 初始化社群功能列表
	public void initPopup() {
		// Each call inflates a new layout and window, replacing the previous popup and every view
		// reference taken from it.
		View popupView = View.inflate(this, R.layout.business_community_funciton_pop, null);
		functionPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		functionPopup.setFocusable(true);
		functionPopup.setOutsideTouchable(true);
		// A non-null background lets the outside-touch setting dismiss the popup on older Android
		// versions.
		functionPopup.setBackgroundDrawable(new BitmapDrawable());

		createImGroupView = popupView.findViewById(R.id.create_community_im_group);
		createCommunityImGroupRoot = popupView.findViewById(R.id.create_community_im_group_root);
		lookThroughView = popupView.findViewById(R.id.community_look_through);
		lookThroughRoot = popupView.findViewById(R.id.community_look_through_root);
		manageView = popupView.findViewById(R.id.community_manage);
		communityManageRoot = popupView.findViewById(R.id.community_manage_root);

		// All role-only entries start hidden; only roles 1, 2 and 3 reveal them and attach click
		// handlers, so other roles cannot open them.
		createCommunityImGroupRoot.setVisibility(View.GONE);
		lookThroughRoot.setVisibility(View.GONE);
		communityManageRoot.setVisibility(View.GONE);

		if (memberRole == 0){
			if (vipInfo.getIsPay() != "0")
			{
			}
		}
		else if (memberRole == 1 || memberRole == 2 || memberRole == 3){
			createCommunityImGroupRoot.setVisibility(View.VISIBLE);
			lookThroughRoot.setVisibility(View.VISIBLE);
			communityManageRoot.setVisibility(View.VISIBLE);

			createImGroupView.setOnClickListener(this);//创建群组
			lookThroughView.setOnClickListener(this);
			manageView.setOnClickListener(this);
		}

		// The about, QR code and shortcut entries get click handlers for every role.
		View customerServiceView = popupView.findViewById(R.id.community_about);
		customerServiceView.setOnClickListener(this);

		View orgQzcodeView = popupView.findViewById(R.id.community_qr_code);
		orgQzcodeView.setOnClickListener(this);

		shortcutLayout = (LinearLayout) popupView.findViewById(R.id.community_shortcut);
		shortcutLayout.setOnClickListener(this);

		// Hidden here; onHttpResponse then shows it unless the category is "3".
		shortcutLayout.setVisibility(View.GONE);
	}

	@Override
	public void onHttpError(HttpResponse response) {
		switch (response.getRequestId()) {
		case 35002:
			// Only the details request drives the loading view; errors from any other request id
			// are ignored.
			loadingView.showNetError();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any return for request code 10001, including a cancelled
		// one, refetches the details.
		if (requestCode == 10001) {
			getCommunityInfo();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.create_community_im_group:
			CreateIMGroupActivity.invoke(BusinessCommunityActivity.this, orgAlias, adminUsername, memberRole);
			if (functionPopup != null) {
				functionPopup.dismiss();
			}
			break;
		case R.id.community_look_through:
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("web_title", "申请审核");
			params2.put("no_share", "1");
			// The page URL is built from the current orgAlias, and no_share is passed as "1" for
			// each of these web pages.
			ActivityNavigator.openWebPage(BusinessCommunityActivity.this, UrlConfig.getCloudingHost() + "SocialManage/orgCheck?org_alias=" + orgAlias, "interactWeb", params2);
			break;
		case R.id.community_manage:
			Map<String, String> params = new HashMap<String, String>();
			params.put("web_title", "社群管理");
			params.put("no_share", "1");
			// Besides the alias, the query carries the pfvc value and ydytype=1.
			ActivityNavigator.openWebPage(BusinessCommunityActivity.this,
					UrlConfig.getCloudingHost() + "SocialManage/index?org_alias=" + orgAlias + "&pfvc=" + NetConfig.getPfvc() + "&ydytype="+1,
					"interactWeb", params);
			break;
		case R.id.community_about:
			Map<String, String> params3 = new HashMap<String, String>();
			params3.put("web_title", "关于");
			params3.put("no_share", "1");
			ActivityNavigator.openWebPage(BusinessCommunityActivity.this, UrlConfig.getCloudingHost() + "SocialManage/orgDetails?org_alias=" + orgAlias, "interactWeb",
					params3);
			if (functionPopup != null) {
				functionPopup.dismiss();
			}
			break;
		case R.id.community_qr_code:
			// auth_tag and category_type are only added once a details response has set
			// communityInfo.
			Intent qrIntent = new Intent(this, QRCodeActivity.class);
			qrIntent.putExtra("name", communityName);
			qrIntent.putExtra("image", communityLogo);
			qrIntent.putExtra("orgs_id", orgAlias);
			if (communityInfo != null) {
				qrIntent.putExtra("auth_tag", communityInfo.getIs_auth());
				qrIntent.putExtra("category_type", communityInfo.getCategory_type());
			}
			startActivity(qrIntent);
			if (functionPopup != null) {
				functionPopup.dismiss();
			}
			break;
		case R.id.community_shortcut:
			// From Android 6.0 the shortcut is created here only when permissionCheck2 returns
			// true; otherwise onPermissionResult creates it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				final String[] permissions = new String[]{ "com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT" };
				if(permissionCheck2(permissions)) {
					createDesktopShortcut();
				}
			} else {
				createDesktopShortcut();
			}
			if (functionPopup != null) {
				functionPopup.dismiss();
			}
			break;
		case R.id.iv_share:
			if (shareHelper == null) {
				shareHelper = new ShareDialog(this, this, "14");
			}
			shareHelper.show();
			break;
		case R.id.iv_community_function:
			if (functionPopup != null) {
				// Example: a button whose bottom is at 100 px places the popup 140 px down and 9
				// px from the right edge. Before the first details response there is no popup, so
				// nothing shows.
				functionPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 9, (int) (v.getBottom() * 1.4));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onPermissionResult(int requestCode) {
		super.onPermissionResult(requestCode);

		createDesktopShortcut();
	}

	@Override
	protected final void onPermissionDenied() {
		super.onPermissionDenied();
		
	}

	/**
	 * The extras use the same keys onCreate reads, so launching the shortcut restores the
	 * community's id, logo, name, alias and category.
	 */
	private void createDesktopShortcut() {
		StatsLogger.logCreateShortcut(this);
		Map<String, Object> extras = new HashMap<>();
		extras.put(COMMUNITY_ID, communityId);
		extras.put(COMMUNITY_LOGO, communityLogo);
		extras.put(COMMUNITY_NAME, communityName);
		extras.put(ORG_ALIAS, orgAlias);
		extras.put(ORG_CATEGORY, category);

		Bitmap bitmap = null;
		// Both lookups read the one ImageLoader disk cache for the raw logo URL. Without a decodable
		// file the bitmap stays null and addShortcut receives null.
		File fileImage = ImageLoadHelper.imageLoader.getDiskCache().get(communityLogo);
		if(fileImage != null) {
			bitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
		}

		if(bitmap == null) {
			fileImage = ImageLoader.getInstance().getDiskCache().get(communityLogo);
			if(fileImage != null) {
				bitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
			}
		}

		// Rounding is applied at the decoded image size and the result is then scaled to a 45 dp
		// square; both steps are skipped when no bitmap was found.
		if(bitmap != null) {
			bitmap = BitmapUtils.roundCorners(bitmap, 18, true);
			bitmap = BitmapUtils.scaleBitmap(bitmap, DensityUtils.dip2px(this, 45), DensityUtils.dip2px(this, 45));
		}

		AppUtil.addShortcut(this, BusinessCommunityActivity.class, bitmap, communityName, extras, orgAlias);
		ToastUtil.show(this, "已尝试添加到桌面，如果在桌面未能找到该快捷方式的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能。");
	}

	/**
	 * checkLogin always returns false, and the tab callbacks below do nothing in this activity.
	 */
	@Override
	public boolean checkLogin(String checkLogin) {
		return false;
	}

	public void setCurrentTabByTag(String destTab) {
	}

	@Override
	public void setTabViewBageTips(int tabIndex, int msgCount) {
	}

	public void setCurrentTabByIndex(int tabIndex) {
	}

	/**
	 * First reads the logo from the image cache by its full URL; if that fails, it starts a load
	 * into a throwaway ImageView and reads the cache again, which succeeds only if the file is
	 * already there by then.
	 */
	public ShareContent getShareContent() {
		if (!TextUtils.isEmpty(communityLogo)) {// 获取Bitmap类型的分享logo
			String shareImage = communityLogo;
			if (!TextUtils.isEmpty(shareImage)) {
				// A missing cache entry makes getDiskCache().get()'s result throw here, which is
				// caught and treated as no bitmap.
				try {
					shareBitmap = BitmapUtils.decodeFile(ImageLoader.getInstance().getDiskCache().get(StringUtil.getFullUrl(shareImage)).getAbsolutePath());
				} catch (Exception e) {
					shareBitmap = null;
				}
				if (shareBitmap == null) {
					ImageLoadHelper.imageLoader.displayImage(StringUtil.getFullUrl(shareImage), new ImageView(this), ImageLoadHelper.defaultOptions);
					try {
						File fileCache = ImageLoader.getInstance().getDiskCache().get(StringUtil.getFullUrl(shareImage));
						shareBitmap = BitmapUtils.decodeFile((fileCache == null ? "" : fileCache.getAbsolutePath()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Example: alias abc gives reginvite?s_name=abc&pfappname=...&new_app=1&ext= after the
		// share host.
		String shareUrl = UrlConfig.getShareToFirend()+"m/user/reginvite?"+getShareUrlParam();

		String shareTitle =  UserManager.getInstance().getNickname() + "邀请您加入【" + communityName + "】- " + NetConfig.APP_NAME + "APP";

		// Uses the slogan from communityInfo, or an empty text before a successful info response.
		return new ShareContent(shareTitle, shareUrl, shareBitmap, communityInfo == null ? "" : communityInfo.getSlogan(), communityLogo);// 分享内容
	}

	@Override
	public void loadData(int code) {
		// Both checks show a toast and return before any share content is built.
		if (!IntentUtils.hasSdcard()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
			ToastUtil.cancel();
			ToastUtil.show(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
			return;
		}
		// Content is rebuilt for every share, so it reflects the latest details response.
		shareContent = getShareContent();
		// Codes 1, 2, 3, 9, 11 and 12 go to QqShareHelper, WeixinShareHelper with false,
		// WeixinShareHelper with true, IMShareActivity, SinaShareHelper and QzoneShareHelper; any
		// other code does nothing.
		switch (code) {
		case 1:
			QqShareHelper.getInstance().share(BusinessCommunityActivity.this, shareContent);
			break;
		case 2:
			WeixinShareHelper.getInstance().shareContent(shareContent, false);
			break;
		case 3:
			WeixinShareHelper.getInstance().shareContent(shareContent, true);
			break;
		case 9:
			String ImogType = "shangmai";
			// orgAlias fills both the second and the last constructor arguments.
			ImShareNews share = new ImShareNews(communityName, orgAlias, shareContent.getTitle(), shareContent.getContent(), shareContent.getImageUrl(),
					ImogType, orgAlias);
			IMShareActivity.startWebToSYIMFriendAct(BusinessCommunityActivity.this, share);
			break;
		case 11:
			SinaShareHelper.getInstance().share(BusinessCommunityActivity.this, shareContent);
			break;
		case 12:
			QzoneShareHelper.getInstance().share(BusinessCommunityActivity.this, shareContent);
			break;
		default:
			break;
		}
	}

	@Override
	public void clickRefresh() {
		getCommunityInfo();
	}

	/**
	 * The ext parameter is always left empty at the end of the string.
	 */
	public String getShareUrlParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("s_name=").append(orgAlias).append("&pfappname=").append(AppUtils.getAppEnglishName()).append("&plat_type=").append(AppUtils.getAppType())
                .append("&invited_userid=").append(UserManager.getInstance().getUserId()).append("&new_app=1").append("&ext=");
       return sb.toString();
	}

	/**
	 * Same query as getShareUrlParam, except that s_name is always empty.
	 */
	public String getShareCommunityUrlParam() {
		StringBuilder sb = new StringBuilder();
		sb.append("s_name=").append("").append("&pfappname=").append(AppUtils.getAppEnglishName()).append("&plat_type=").append(AppUtils.getAppType())
				.append("&invited_userid=").append(UserManager.getInstance().getUserId()).append("&new_app=1").append("&ext=");
		return sb.toString();
	}

	/**
	 * Created on the first qualifying response and reused; rewardCoinNum and joinType decide when
	 * it shows.
	 */
	RewardDialog rewardDialog;

	/**
	 * Inner dialog that reads the activity's logo and reward fields when first shown, since
	 * Dialog.onCreate runs on the first show.
	 */
	public final class RewardDialog extends Dialog {

		private Context dialogContext;
		TextView rewardInfoView;
		TextView confirmButton;
		ImageView orgLogoView;

		RewardDialog(Context context) {
			super(context, R.style.common_dialog_style);
			dialogContext = context;
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reward_dialog);

			rewardInfoView = (TextView) findViewById(R.id.tv_reward_coin_info);
			confirmButton = (TextView) findViewById(R.id.dialog_confirm);
			orgLogoView = (ImageView) findViewById(R.id.iv_org_logo);

			ImageLoader.getInstance().displayImage(communityLogo,orgLogoView,
					com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.robot_default_img));

			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Dismisses through the activity's field, which holds this same dialog.
					rewardDialog.dismiss();
				}
			});

			// Example: 50 coins named X give "50X" followed by the credited text, and only the
			// first three characters, the count and name, are coloured red.
			String show = rewardCoinNum + rewardCoinName;
			SpannableStringBuilder style = new SpannableStringBuilder();
			style.append(show);
			style.append("奖励金已入账");

			style.setSpan(new ForegroundColorSpan(BusinessCommunityActivity.this.getResources().getColor(R.color.red)), 0, show.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			rewardInfoView.setText(style);

		}
	}
}
