/*
 * Runs one interest circle's screen: a tab strip over a pager of channel fragments, plus a title,
 * share, subscribe and menu buttons and a bottom banner. onCreate either builds the channels
 * straight from the intent's srp id, or first asks for the circle menu by interest id; that reply
 * (getCircleMenuSuccess) then fills srpId and runs initNavs. All network replies reach
 * onHttpResponse keyed by request id: 10020 builds the fragments, 19001 and 19027 build the menu
 * popup, 19011 sets the member role, 10005 and 10021 handle joining, and 19015 handles quitting.
 * Whenever role, isBanTalk or isPrivate change, they are copied into the static RoleState fields
 * through updateSubAdapterRole.
 */
package com.priritor.platform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.fragment.CircleBarFragment_priritor;
import com.priritor.platform.fragment.CommunityLiveFragment_priritor;
import com.priritor.platform.fragment.EssencePostFragment_priritor;
import com.priritor.platform.fragment.InfoPublishFragment;
import com.priritor.platform.fragment.KunlunJueFragment_priritor;
import com.priritor.platform.fragment.NewEventsFragment;
import com.priritor.platform.utils.LoginLauncher;
import com.umeng.analytics.MobclickAgent;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.FirstInActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.ActivityCallback;
import com.veldania.priritor.activity.BackPressListener;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.CircleMenuPopup;
import com.veldania.priritor.fragment.BlogFragment;
import com.veldania.priritor.fragment.ChatRoomFragment;
import com.veldania.priritor.fragment.CommonFragment;
import com.veldania.priritor.fragment.ForumFragment;
import com.veldania.priritor.fragment.MySharesFragment;
import com.veldania.priritor.fragment.PhotoSearchFragment;
import com.veldania.priritor.fragment.QAFragment;
import com.veldania.priritor.fragment.RecommendFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.fragment.SRPSelfCreateFragment;
import com.veldania.priritor.fragment.WebpageFragment;
import com.veldania.priritor.fragment.WeiboFragment;
import com.veldania.priritor.fragment.XiaoDanganFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.ShortcutInfo;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.share.QqShareHelper;
import com.veldania.priritor.share.QzoneShareHelper;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.share.SinaShareHelper;
import com.veldania.priritor.share.WeixinShareHelper;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.CircleImageUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.SrpCacheUtils;
import com.veldania.priritor.utils.UserManager;

import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import state.RoleState;
import callback.RequestCallback;
import share.ShareContent;
import subscribe.SubscribedStore;

import request.SubscribeRequest;
import request.MenuRequests;
import request.SearchRequests;
import request.SrpRequests;
import request.UnsubscribeRequests;

import launch.ActivityResolver;
import launch.AppState;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.util.StatsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one circle; it is its own click listener, back-press listener and ActivityCallback,
 * and share choices arrive through loadData.
 */
@SuppressWarnings("deprecation")
public class CircleIndexActivity_priritor extends BaseActivity implements View.OnClickListener,BackPressListener,ActivityCallback {

	
	  /**
	   * Matches the literal 900 that the menu button passes to LoginLauncher.startLoginForResult;
	   * on an OK result onActivityResult asks for the member role again.
	   */
	  public static final int REQUEST_CODE_LOGIN_ACTIVITY = 900;
	  /**
	   * Its OK result may carry isQuit and interestType; a quit resets role to 0, and a quit with
	   * interestType 1 also closes this screen.
	   */
	  public static final int REQUEST_CODE_MEMBER_SETTING_ACTIVITY = 1001;
	  /**
	   * Its OK result may carry isUpdateSuccess, isLogin and isQuite; any of these resets the menu
	   * icon, and a quit from a private circle closes this screen.
	   */
	  public static final int REQUEST_CODE_POST_DETAIL_ACTIVITY = 1002;
	  
	  /** 用户信息Model*/
	  CircleIndexMenuInfo menuInfo;
	  /** 后台搜索接口返回的导航数据 */
	  public List<NavigationBar> navs; 
	  /**
	   * Created in initNavs, so it stays null until then; the font receiver checks it for that
	   * reason.
	   */
	  SrpPagerAdapter pagerAdapter;
	  /** 菜单详情*/
	  private CircleMenuPopup menuPopup;
	  /**
	   * Tab strip bound to viewPager in searchResultSuccess; its own page-change listener is set
	   * in onCreate.
	   */
	  private PagerSlidingTabStrip indicator;
	  ImageButton menuBtn;
	  private TextView titleText;
	  /**
	   * Registered in onCreate for "update_font" and unregistered in onDestroy; on that action it
	   * refreshes every pager page.
	   */
	  private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
	  private IntentFilter updateFilter = new IntentFilter("update_font");
      /**
       * Picks the subscribe button's action: true sends a quit request (19015), false a join
       * request (10005).
       */
      private boolean isSubscribed = false;
      private String interestLogo;
      private String interestDesc;
      /**
       * Comes from the intent's "srp_id"; when it is empty, the menu reply's new srp id fills it
       * before the channels are built.
       */
      String srpId;
      private String shortUrl;
      /**
       * Set in initNavs from the intent, with non-breaking spaces turned into plain spaces, or ""
       * when the intent has none.
       */
      String keyword;
      private String interestName;
      private LocalBroadcastManager localBroadcastManager;
      private SubscribedStore subscribedStore;
      private boolean isPrivate;
      private CWidgetSecondList widgetList;
    private String nickName;
    private String title;
    private String navMd5;
    private String interestImage;
    private int isBanTalk;
    /**
     * Stays -1 until a menu or role reply arrives, and the menu button shows a wait toast while it
     * is -1. It becomes 0 when the user is not a member and 2 after joining or after a fragment
     * reports a role change.
     */
    int role = -1;
    private ShareDialog shareDialog;
    private ShareContent shareContent;
    /**
     * Zero means the circle is not known yet; onResume only asks for role and menu again once it
     * is non-zero.
     */
    private long interestId;
	/**
	 * Set back to true when a 10021 request fails.
	 */
	private boolean canClick = true;
	private CustomViewPager viewPager;
	private String from;
	/**
	 * One fragment per navigation entry, in the same order as navs and tabTitles, so pager
	 * position i, navs.get(i) and tabTitles.get(i) all describe the same channel.
	 */
	ArrayList<SRPFragment> srpFragments = new ArrayList<SRPFragment>();
	private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
	private String interestType = "interest";
	private List<String> tabTitles = new ArrayList<String>();
	private EssencePostFragment_priritor essencePostFragment;
	private CircleBarFragment_priritor circleBarFragment;
	private Bitmap shareBitMap;
	protected PreferenceUtils imageLoaderHelper = PreferenceUtils.getInstance();
	private LoadingHelper loadingView;
    private ImageButton shareBtn;
    private ImageButton subscribeBtn;
	
	@Override
	protected void onResumeFragments()
	{
	    super.onResumeFragments();
	}

	/**
	 * Caches on disk only, not in memory; getCircleMenuSuccess uses it to preload the interest
	 * logo.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.cacheInMemory(false).build();

	private ImageView redPointImg;

	/**
	 * Handles a share target chosen by number. It builds a ShareContent from the name, short url,
	 * logo and description taken from the last menu reply. 1 goes to SinaShareHelper; 2 and 3 go
	 * to WeixinShareHelper with false and true; 10 shares into a circle; 11 goes to QqShareHelper;
	 * 12 goes to QzoneShareHelper. Any other number only builds the content.
	 */
	@Override
	public void loadData(int position) {
		// Nothing is shared without external storage; the user only sees a toast.
		if (!IntentUtils.hasSdcard()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
			return;
		}
		NetworkUtils.getInstance();
		// With no network it returns without any message.
		if(!NetworkUtils.isNetworkAvailable(this)){
			return;
		}
		File file=null;
		// Uses the logo file from PhotoUtils' disk cache when one exists; if not, shareBitMap
		// keeps its earlier value, which is null on the first call.
		if(!TextUtils.isEmpty(interestLogo)){
			file = PhotoUtils.getInstance().getDiskCache().get(interestLogo);
			if (file != null) {
				shareBitMap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		// interestName serves as both title and text, and shortUrl is passed in the constructor
		// and again through setUrl.
		shareContent = new ShareContent(interestName,shortUrl,shareBitMap,interestName,interestLogo);
		shareContent.setUrl(shortUrl);
		shareContent.setSrpId(srpId);
		shareContent.setKeyword(keyword);
		switch (position) {
		case 1:
			SinaShareHelper.getInstance().share(this,shareContent);
			break;
		case 2:
			// The text becomes the name, two spaces, then the description, e.g. "Cats" and "All
			// about cats" give "Cats  All about cats".
			shareContent.setContent(interestName + "  "
					+ interestDesc);
			WeixinShareHelper.getInstance().shareContent(shareContent, false);
			break;
		case 3:
			shareContent.setContent(interestName + "  "
					+ interestDesc);
			WeixinShareHelper.getInstance().shareContent(shareContent, true);
			break;
		case 10:
			// Only a user whose type is "1" may share into a circle; anyone else is sent to log
			// in. This branch reads menuInfo's logo, so it expects a menu reply to have arrived.
			if ("1".equals(UserManager.getInstance().getUser().userType())) {
				CircleNavigator.shareToCircle(this, interestId, true,
						menuInfo.getInterestLogo(), interestName,
						null, 4, false,shareContent.getUrl(),interestId+"");
			} else {
				LoginLauncher.startLogin(this, true);
			}
			break;
		case 11:
			QqShareHelper.getInstance().share(this, shareContent);
			break;
		case 12:
			QzoneShareHelper.getInstance().share(this, shareContent);
			break;		
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_index_priritor);
		// Registered before any view lookups; onDestroy undoes it inside a try block.
		registerReceiver(updateReceiver, updateFilter);

		loadingView = new LoadingHelper(this,
				findViewById(R.id.ll_data_loading));
		titleText = (TextView) findViewById(R.id.circle_index_circlename_tv);
		shareBtn = (ImageButton) findViewById(R.id.circle_index_share_imgBtn);
		menuBtn = (ImageButton) findViewById(R.id.circle_index_menu_imgBtn);
		redPointImg = (ImageView) findViewById(R.id.cicle_red_point_img);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.circle_index_indicator);
		subscribeBtn = (ImageButton) findViewById(R.id.btn_detail_subscribe);
		// Hidden from the start, and getMemberRoleSuccess hides it again after it swaps the icon,
		// so in the code shown it never becomes visible.
		subscribeBtn.setVisibility(View.GONE);
		indicator.setTextColorResource(R.color.pstrip_text__normal_color);
		indicator.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		indicator.setSelectedTextColor(getResources().getColor(R.color.pstrip_text_selected_color_red));
		indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14));
		indicator
				.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
		indicator.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
		indicator.setUnderlineColorResource(R.color.bar_line_color);

		viewPager = (CustomViewPager) findViewById(R.id.circle_index_viewpager);
		// Set on the tab strip and does the same work as MyOnPageChangeListener on the pager. It
		// hands the admin flag to a selected BlogFragment, loads the first page of a channel not
		// loaded yet, and logs the channel choice.
		indicator.pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if (srpFragments != null && srpFragments.size() > 0) {
					if (srpFragments.get(arg0) instanceof BlogFragment) {
						BlogFragment blogFragment = (BlogFragment) srpFragments
								.get(arg0);
						if (menuInfo != null) {
							Boolean isAdmin = menuInfo.isAdmin();
							blogFragment.setAdmin(isAdmin);
						}
					}
				}
				SRPFragment fragment = getCurrentFragment();
				// MySharesFragment and ChatRoomFragment are never asked for a first page here,
				// even when not loaded.
				if (!fragment.loaded && !(fragment instanceof MySharesFragment)
						&& !(fragment instanceof ChatRoomFragment)) {
					fragment.loadFirstPage();
				}
				// Type id -4 logs the nav's typeSt instead of its type id. The three logged keys
				// are "typeId.category", "md5.title" and "srpId.keyword".
				if (navs.get(arg0).getTypeId() != -4) {
					StatsLogger.logChannelSelected(
							CircleIndexActivity_priritor.this,
							navs.get(arg0).getTypeId() + "."
									+ navs.get(arg0).category(),
							navs.get(arg0).md5() + "."
									+ navs.get(arg0).title(), srpId + "."
									+ keyword);
				} else {
					StatsLogger.logChannelSelected(
							CircleIndexActivity_priritor.this,
							navs.get(arg0).getTypeSt() + "."
									+ navs.get(arg0).category(),
							navs.get(arg0).md5() + "."
									+ navs.get(arg0).title(), srpId + "."
									+ keyword);
				}
				MobclickAgent.onEvent(CircleIndexActivity_priritor.this,
						"circle_channel_selected");
			}
		};
		// CustomOnScrolledListener closes this screen when the pager reports onScrolling.
		viewPager
				.setOnScrollListener(new CircleIndexActivity_priritor.CustomOnScrolledListener());
		viewPager.setPageChangeListener( new CircleIndexActivity_priritor.MyOnPageChangeListener());

		// Retry sends the same two requests initNavs sends when srpId is known: the circle menu
		// and the first search page with request id 10020.
		loadingView.setRetryListener(new LoadingHelper.LoadingRetryListener() {

            @Override
            public void clickRefresh() {
                SrpRequests.requestCircleMenu(CircleIndexActivity_priritor.this, UserManager.getInstance().getUserId(), srpId);
                SearchRequests.search(10020, CircleIndexActivity_priritor.this, keyword, srpId, null, "1", 1);
            }
        });


        shareBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        subscribeBtn.setOnClickListener(this);

        // Two launch paths. With an interest id but no srp id, only the menu is requested here,
        // and its reply later sets srpId and calls initNavs and showBanner. Otherwise everything
        // starts at once.
        srpId = getIntent().getStringExtra("srp_id");
        interestId = getIntent().getLongExtra("interest_id", 0);
        if(interestId != 0 && ObjectUtils.isEmpty(srpId))
        {
            loadingView.showLoading();
            // srpId is empty on this path; the interest id, as a string, identifies the circle.
            SrpRequests.requestCircleMenuByInterest(this, UserManager.getInstance().getUserId(), srpId ,interestId+"");
        }
        else
        {
            initNavs();
            showBanner();
            MobclickAgent.onEvent(this, "circle_activity");

        }

	}

    /**
     * Asks BannerShow for an ad at position 1, keyed by srpId, keyword and guest id, with an empty
     * article id and platform 1. A banner that comes back is added full width at the bottom right
     * over the content. An exception thrown while requesting is logged and ignored.
     */
    private void showBanner()
    {
        MonitorParams monitorParams = new MonitorParams();
        monitorParams.setAdposition(1);
        monitorParams.setKey_id(srpId);
        monitorParams.setKeyword(keyword);
        monitorParams.setGuest_id(UserManager.getInstance().getGuestId());
        monitorParams.setArticle_id("");
        monitorParams.setPfAppName(AppIdResolver.getAppName(this));
        monitorParams.setPlatform(1);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        try
        {
            new BannerShow().requestBannerView(this, monitorParams, new BannerShow.BannerShowCallBack()
            {
                @Override
                public void requestBannerViewCallBack(BannerView bannerView)
                {
                    if(bannerView != null)
                    {
                        CircleIndexActivity_priritor.this.addContentView(bannerView, layoutParams);
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.e(CircleIndexActivity_priritor.class.getSimpleName(),"广告加载异常" + e.toString());
        }
    }

	 /**
	  * Reads the remaining intent extras and either sends the user elsewhere or starts the
	  * requests that fill the tabs. It can run from onCreate or, on the interest-id path, from the
	  * first menu reply.
	  */
	 private void initNavs() {
		 
		 // Both navs and pagerAdapter are replaced here, so any earlier adapter is dropped.
		 navs = new ArrayList<NavigationBar>();
		 subscribedStore = new SubscribedStore();
		 pagerAdapter = new SrpPagerAdapter(getSupportFragmentManager());
         keyword = getIntent().getStringExtra("keyword");
         keyword = ObjectUtils.isNotEmpty(keyword) ? keyword.replaceAll((char) 160+"", (char) 32+"") : "";
         interestName = getIntent().getStringExtra("interest_name");
         from = getIntent().getStringExtra("from");
         title = getIntent().getStringExtra("title");
         navMd5 = getIntent().getStringExtra("md5");
         // With no keyword, srp id, name or source, there is no circle to show. A logged-in user
         // goes to MainActivity, anyone else to FirstInActivity, and this screen finishes.
         if (ObjectUtils.isEmpty(keyword) && ObjectUtils.isEmpty(srpId) && ObjectUtils.isEmpty(interestName) && ObjectUtils.isEmpty(from)) {
             if (ObjectUtils.isNotEmpty(UserManager.getInstance().getUserId())) {
                 startActivity(new Intent(this, MainActivity.class));
             } else {
                 Intent intent = new Intent();
                 intent.setClass(this, FirstInActivity.class);
                 startActivity(intent);
             }
             finish();
         } else {
             // Shortcut launches go on here only when the user is logged in and the app is already
             // running. A logged-in user with the app not running is sent to
             // ActivityResolver.resolve() with a ShortcutInfo for this circle; a logged-out user
             // goes to FirstInActivity. Both of those cases finish and return.
             if ("shortcut".equals(from)) {
                 boolean isFinished;
                 if (ObjectUtils.isNotEmpty(UserManager.getInstance().getUserId())) {
                     if (!MainApplication.getInstance().isRunning()) {
                         Intent intent = new Intent(this, ActivityResolver.resolve());
                         intent.putExtra("from", "shortcut");
                         ShortcutInfo shortcutInfo = new ShortcutInfo();
                         shortcutInfo.setSrpId(srpId);
                         shortcutInfo.setKeyword(keyword);
                         shortcutInfo.setName(interestName);
                         shortcutInfo.setImage("");
                         shortcutInfo.setType("interestmain");
                         intent.putExtra("shortcut_info", shortcutInfo);
                         startActivity(intent);
                         finish();
                         isFinished = true;
                     } else {
                         isFinished = false;
                     }
                 } else {
                     Intent intent = new Intent();
                     intent.setClass(this, FirstInActivity.class);
                     startActivity(intent);
                     finish();
                     isFinished = true;
                 }
                 if (isFinished)
                     return;
             }

            // The title shows the interest name when the intent gave one, otherwise the keyword.
            if(interestName!=null){
            	titleText.setText(interestName);
            }else{
            	titleText.setText(keyword);
            }
            // Only the search reply (10020) builds tabs, so with an empty srpId here no tabs come
            // from this call. The by-interest menu reply will run initNavs again once it has
            // filled srpId.
            if (TextUtils.isEmpty(srpId)) {
            	SrpRequests.requestCircleMenuByInterest(this, UserManager.getInstance().getUserId(), srpId, interestId+"");
			}else{
				SrpRequests.requestCircleMenu(this, UserManager.getInstance().getUserId(), srpId);
				SearchRequests.search(10020, this, keyword, srpId, null, "1", 1);
			}
         }
	 }

	/**
	 * Handles reply 10020. It stores the result, asks for the member role, and builds one fragment
	 * per navigation entry, then picks the starting tab.
	 */
	public void searchResultSuccess(CWidgetSecondList widgetList) {
		int position = 0;
		// When the result says not to show the menu, the tab strip's container is hidden; a
		// missing view is ignored.
		if (!widgetList.isShowMenu()) {
			try {
				findViewById(R.id.circle_index_indicator_father).setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
		loadingView.hideLoading();
		this.widgetList = widgetList;
		// The interest id from the search result replaces any value from the intent, and the role
		// request on the next line uses it.
		interestId = widgetList.getInterestId();
		requestCircleMenu();
		SrpCacheUtils.update(this);
		List<NavigationBar> navList = widgetList.getNav();
		// Each nav is stamped with the interest id so later bundles can read it through
		// getInterest_id.
		if (navList != null) {
			for (NavigationBar bar : navList) {
				if (bar != null) {
					bar.setInterest_id(interestId);
				}
			}
		}
		navs = navList;
		// A null or empty nav list shows the no-data view and builds nothing.
		if (!ListUtils.isEmpty(navList) && navList.size() > 0) {
			// Clearing first means a repeated 10020 reply, e.g. after retry or resume, replaces
			// the tabs rather than adding to them.
			srpFragments.clear();
			tabTitles.clear();
			for (int i = 0; i < navList.size(); i++) {
				NavigationBar bar = navList.get(i);
				SRPFragment fragment;
				// A null entry still gets a CommonFragment and an empty tab title, which keeps the
				// lists aligned with navs.
				if (bar == null) {
					fragment = new CommonFragment(this, bar);
					fragment.type = interestType;
					fragment.keyword = keyword;
					fragment.srpId = srpId;
				} else {
					String category = bar.category();
					// The fragment type is chosen by exact match on bar.category(); a category
					// that matches none of these gets a CommonFragment. Most list-style fragments
					// also get type, keyword and srpId assigned directly.
					if ("protistNews".equals(category)) {
						NewEventsFragment newEventsFragment = new NewEventsFragment();
						newEventsFragment.md5 = bar.md5();
						newEventsFragment.keyword = keyword;
						newEventsFragment.setSrpId(srpId);
						fragment = newEventsFragment;
					} else if ("\u767e\u79d1".equals(category)) {
						fragment = new XiaoDanganFragment(this, bar);
					} else if ("\u6709\u95ee\u5fc5\u7b54".equals(category)) {
						fragment = new QAFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u5fae\u535a\u641c\u7d22".equals(category)) {
						fragment = new WeiboFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u4fe1\u606f\u53d1\u5e03".equals(category)) {
						InfoPublishFragment infoPublishFragment = new InfoPublishFragment();
						infoPublishFragment.setUrl(bar.url());
						fragment = infoPublishFragment;
					} else if ("\u535a\u5ba2\u641c\u7d22".equals(category)) {
						fragment = new BlogFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
						if ("\u4fe1\u606f\u53d1\u5e03".equals(category)) {
							blogFragments.add((BlogFragment) fragment);
						}
					} else if ("\u7f51\u53cb\u539f\u521b".equals(category)) {
						fragment = new SRPSelfCreateFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u8bba\u575b\u641c\u7d22".equals(category)) {
						fragment = new ForumFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u7cbe\u534e\u533a".equals(category)) {
						fragment = new RecommendFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u56fe\u7247\u641c\u7d22".equals(category)) {
						fragment = new PhotoSearchFragment(this, bar);
					} else if ("\u539f\u521b".equals(category)) {
						fragment = new MySharesFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("web".equals(category)) {
						fragment = new KunlunJueFragment_priritor(this, bar);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u7f51\u9875\u8ba2\u9605".equals(category)) {
						fragment = new WebpageFragment(this, bar);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u804a\u5929\u5ba4".equals(category)) {
						SearchResultItem item = new SearchResultItem();
						item.keyword_$eq(keyword);
						item.srpId_$eq(srpId);
						item.url_$eq(bar.url());
						fragment = new ChatRoomFragment(item);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					} else if ("\u5174\u8da3\u5708\u7cbe\u534e\u533a".equals(category)) {
						// The essence fragment receives its inputs through arguments. "title" is
						// put twice, so the later value, the intent's title, replaces interestName
						// under that key.
						essencePostFragment = new EssencePostFragment_priritor();
						Bundle bundle = new Bundle();
						bundle.putString("title", interestName);
						bundle.putString("srp_id", srpId);
						bundle.putString("tag_id", bar.getTag_id());
						bundle.putLong("interest_id", bar.getInterest_id());
						bundle.putString("keyword", keyword);
						bundle.putString("interest_name", interestName);
						bundle.putString("from", from);
						bundle.putString("title", title);
						bundle.putString("md5", navMd5);
						essencePostFragment.setArguments(bundle);
						// When the fragment reports a role change, role becomes 2, the menu icon
						// resets and the menu is requested again. RoleState is not updated here.
						essencePostFragment.setRoleChangeListener(new RequestCallback() {
							@Override
							public void onResult(Object obj) {
								role = 2;
								menuBtn.setImageResource(R.drawable.title_bar_menu_selector);
								SrpRequests.requestCircleMenu(CircleIndexActivity_priritor.this, UserManager.getInstance().getUserId(), srpId);
							}
						});
						fragment = essencePostFragment;
					} else if ("\u5174\u8da3\u5708\u5708\u5427".equals(category)) {
						circleBarFragment = new CircleBarFragment_priritor();
						Bundle bundle = new Bundle();
						// Unlike the essence fragment, this bundle also passes nickName, as it
						// stood when the tabs were built, and the bar's onlyjing value.
						bundle.putLong("interest_id", bar.getInterest_id());
						bundle.putString("title", interestName);
						bundle.putString("srp_id", srpId);
						bundle.putString("keyword", keyword);
						bundle.putString("tag_id", bar.getTag_id());
						bundle.putString("nickName", nickName);
						bundle.putString("onlyjing", bar.getOnlyjing());
						circleBarFragment.setArguments(bundle);
						circleBarFragment.setRoleChangeListener(new RequestCallback() {
							@Override
							public void onResult(Object obj) {
								role = 2;
								menuBtn.setImageResource(R.drawable.title_bar_menu_selector);
								SrpRequests.requestCircleMenu(CircleIndexActivity_priritor.this, UserManager.getInstance().getUserId(), srpId);
							}
						});
						fragment = circleBarFragment;
					} else if ("live".equals(category)) {
						CommunityLiveFragment_priritor liveFragment = CommunityLiveFragment_priritor.newInstance(this);
						fragment = liveFragment;
						liveFragment.setSrpId(srpId);
					} else {
						fragment = new CommonFragment(this, bar, interestType);
						fragment.type = interestType;
						fragment.keyword = keyword;
						fragment.srpId = srpId;
					}
				}
				// Fragment and title are added together for every entry, which keeps index i the
				// same in both lists.
				srpFragments.add(fragment);
				String tabTitle = bar != null ? bar.title() : "";
				tabTitles.add(tabTitle);
			}
			if (srpFragments.size() > 0) {
				// The adapter keeps the activity's own list objects, so later changes to
				// srpFragments or tabTitles are seen by it.
				pagerAdapter.setFragments(srpFragments);
				pagerAdapter.setTitles(tabTitles);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);
				indicator.setViewPager(viewPager);
				// Tab 0 is selected before the md5 search below, so it stays selected when nothing
				// matches.
				viewPager.setCurrentItem(0);
			}
			// Every bar whose md5 equals the md5 from the intent is selected in turn, so the last
			// match wins. A null navMd5 matches nothing and leaves the first tab selected. A null
			// bar or a bar with a null md5 matches nothing.
			for (; position < navList.size(); position++) {
				if (navList.get(position) != null && navMd5 != null && navMd5.equals(navList.get(position).md5())) {
					viewPager.setCurrentItem(position);
				}
			}
		} else {
			loadingView.showNoData();
		}
		// The circle entry is logged whether or not any tabs were built.
		StatsLogger.logCircleEnter(this, interestId + "." + interestName, "");
	}

	 /**
	  * Sends each reply to its handler by request id; ids not listed here are handled only by the
	  * base class.
	  */
	 @Override
	public void onHttpResponse(HttpResponse response) {
	     super.onHttpResponse(response);
	     switch (response.getRequestId()) {
		         // A join reply can carry id 10005 or 10021, and both go to the same handler.
		         case 10005:
		        	 saveRecomentCirclesSuccess((JsonResponse) response.getResult());
		        	 break;
		    	case 10020:
		        	 searchResultSuccess((CWidgetSecondList) response.getResult());
		        	 break;
		         case 10021:
                     saveRecomentCirclesSuccess((JsonResponse) response.getResult());
                     break;
		         case 19001:
		        	 getCircleMenuSuccess((JsonResponse) response.getResult());
		        	 break;
		         case 19011:
        	          // The role response patches role and privacy into menuInfo; when it comes before
        	          // the menu reply, it stands in for menuInfo until that reply replaces it.
        	          JsonObject json = ((JsonResponse)response.getResult()).getBody();
        	          CircleIndexMenuInfo info = new Gson().fromJson(json, new TypeToken<CircleIndexMenuInfo>() {
                      }.getType());
        	          if (menuInfo == null) {
        	              menuInfo = info;
        	          }
        	          // Only role and privacy are copied across; the rest of menuInfo stays as the
        	          // menu reply left it.
        	          menuInfo.setRole(info.getRole());
        	          menuInfo.setIs_private(info.is_private());
        	          getMemberRoleSuccess(menuInfo);
		             break;
		         case 19015:
		        	 updateQuitCricleSuccess((JsonResponse) response.getResult());
                     break;
		         case 19027:
                     getCircleMenuSuccess((JsonResponse) response.getResult());
                     break;
	     }
    }

	/**
	 * Stores the member fields from a role reply, copies them into RoleState, and sets the
	 * subscribe icon for member or non-member.
	 */
	public void getMemberRoleSuccess(CircleIndexMenuInfo info) {
		 nickName = info.getNickname();
		 if (menuPopup != null) {
			 menuPopup.setNickName(nickName);
		}
		 role = info.getRole();
		 isBanTalk = info.getIs_bantalk();
		 isPrivate = info.is_private();
		 interestImage = info.getImage();
		 // Saves the circle image under the interest id as its key.
		 CircleImageUtils.saveImage(interestImage, interestId + "");
		 updateSubAdapterRole();
		 // A non-member may not stay in a private circle: this screen finishes and reopens the
		 // circle through ActivityNavigator with the info's interest id and 0.
		 if(role == 0){
			 if(isPrivate){
				 finish();
				 ActivityNavigator.startCircleActivity(this, info.getInterestId(), 0);
				 return;
			 }
			 redPointImg.setVisibility(View.GONE);
			 isSubscribed = false;
			 subscribeBtn.setImageResource(R.drawable.srp_subscribe_selector);
		 }else {
			 subscribeBtn.setImageResource(R.drawable.srp_no_subscribe_selector);
			 isSubscribed = true;
		 }
        subscribeBtn.setVisibility(View.GONE);
        // The ban-talk flag only reaches fragments that already exist; fragments built later do
        // not get it from here.
        if (essencePostFragment != null) {
           essencePostFragment.setBanTalk(isBanTalk);
        }
        if (circleBarFragment != null) {
           circleBarFragment.setBanTalk(isBanTalk);
        }
	 }
	 
	/**
	 * Handles failed requests. A role failure (19011) is ignored. Join and quit failures turn the
	 * subscribe button back on and show a toast. Any other id, such as the search or menu
	 * requests, shows the network error view.
	 */
	@Override
	public void onHttpError(HttpResponse response) {
	     switch (response.getRequestId()) {
	         case 19011:
                 break;
	         case 10005:
	        	 subscribeBtn.setClickable(true);
	        	 // Error code 0 shows the save-failed message; any other code shows the network
	        	 // message.
	        	 if (response.getError().getCode() == 0) {
	        		 CircleNavigator.showToast(this,R.string.cricle_manage_save_circle_failed);
				}else {
					CircleNavigator.showToast(this, R.string.networkerror);
				}
	        	 break;
	         case 19015:
	        	 subscribeBtn.setClickable(true);
	        	 CircleNavigator.showToast(this, R.string.cricle_manage_upload_quit_failed);
	        	 break;
	         case 10021:
	        	 canClick = true;
                 if (response.getError().getCode() == 0) {
                     CircleNavigator.showToast(this,R.string.cricle_manage_save_circle_failed);
                } else {
                    CircleNavigator.showToast(this, R.string.networkerror);
                }
                 break;
	         default:
	        	 loadingView.showNetError();
	     }
	 }
	 
	
	 /**
	  * Handles menu replies 19001 and 19027. The parsed body replaces menuInfo entirely, including
	  * any object a role reply created first.
	  */
	 public void getCircleMenuSuccess(JsonResponse res) {
        JsonObject json = res.getBody();
        menuInfo = new Gson().fromJson(json, new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
		// The menu's name is used only when the intent gave no interest name.
		if(menuInfo != null && interestName == null) {
			interestName = menuInfo.getInterestName();
		}

        // On the by-interest path this is the first point where srpId is known. It finishes the
        // start that onCreate put off; initNavs then sends menu and search requests again, and the
        // repeat menu reply skips this block.
        if (ObjectUtils.isEmpty(srpId))
        {
            srpId = menuInfo.getNew_srpid();
            initNavs();
            showBanner();
            MobclickAgent.onEvent(this, "circle_activity");
        }
		// Only the first tab gets the admin flag here; other BlogFragments get it when their tab
		// is selected. On the first reply srpFragments may still be empty.
		if (ListUtils.isNotEmpty(srpFragments)) {
			SRPFragment srpFragment = srpFragments.get(0);
			if (srpFragment instanceof BlogFragment) {
				BlogFragment blogFragment = (BlogFragment)srpFragment;
				blogFragment.setAdmin(menuInfo.isAdmin());
			}
		}
		// srpId and keyword are copied into menuInfo so the popup built below can read them.
		menuInfo.setSrpId(srpId);
        role = menuInfo.getRole();
        menuInfo.setKeyword(keyword);
        interestLogo = menuInfo.getInterestLogo();
        interestDesc = menuInfo.getInterestDesc();
        shortUrl=menuInfo.getShortUrl();
		if(!ObjectUtils.isEmpty(interestLogo))
		    ImageLoader.getInstance().loadImage(interestLogo, options, null);

        // A new popup is built on every menu reply; closing it always restores the plain menu
        // icon.
        menuPopup = new CircleMenuPopup(this, menuInfo, this,0);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_pop_bg));
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuBtn.setImageResource(R.drawable.title_bar_menu_selector);
            }
        });
        // The red point shows when mention count plus follow count is above zero and the user type
        // is not "0". For example, counts 2 and 0 with type "1" show it. onResume also requires
        // role above 0.
        if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0 && !UserManager.getInstance().getUserType().equals("0")) {
        	redPointImg.setVisibility(View.VISIBLE);
        }else {
        	redPointImg.setVisibility(View.GONE);
        }
	}
	 
	/**
	 * Despite its name, this asks for the member role (reply 19011) for the current interestId,
	 * not for the menu.
	 */
	private void requestCircleMenu(){
		MenuRequests.requestMemberRole(19011, this, UserManager.getInstance().getUserId(), interestId);
	}
	 
	/**
	 * Handles a join reply. Its body's "state" of 1 means success; any other state only turns the
	 * button back on.
	 */
	public void saveRecomentCirclesSuccess(JsonResponse res) {
        subscribeBtn.setClickable(true);
        JsonObject json = res.getBody();
        int result = json.get("state").getAsInt();
        if(result==1){//订阅成功
        	// A local copy of the field, used by the preference write, the menu request and the
        	// broadcast below.
        	String srpId = this.srpId;
    		PreferenceUtils.getInstance();
    		// Marks the "update" preference and stores this srp id.
    		PreferenceUtils.putBoolean("update", true);
    		PreferenceUtils.getInstance();
    		PreferenceUtils.putSrpId(srpId);
            Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
            subscribeBtn.setImageResource(R.drawable.srp_no_subscribe_selector);
            isSubscribed = true;
            MobclickAgent.onEvent(this, "subscribe_add_circle_click");
            CircleImageUtils.saveImage(interestImage, interestId+"");
            menuBtn.setImageResource(R.drawable.title_bar_menu_selector);
            // Joining sets role 2 and copies it to RoleState before the menu is requested again.
            role = 2;
            updateSubAdapterRole();
            SrpRequests.requestCircleMenu(this, UserManager.getInstance().getUserId(), srpId);
			// Records the circle in the subscribed store with type "0" and then announces result
			// 1.
			SuberedItemInfo suberedItemInfo = new SuberedItemInfo();
			suberedItemInfo.setId(interestId);
			suberedItemInfo.setTitle(keyword);
			suberedItemInfo.setCategory("interest");
			suberedItemInfo.setSrpId(srpId);
			suberedItemInfo.setImage(menuInfo.getInterestLogo());
			suberedItemInfo.setKeyword(keyword);
			suberedItemInfo.setType("0");
			subscribedStore.add(suberedItemInfo);
			sendSubscribeResult(1, interestId,srpId);
		}
	}
	
	/**
	 * Sets activity result 901 with the raw result and the interest id as a string, then sends a
	 * local broadcast in which 2 is mapped to 0. For example, a quit gives result 2 to the caller
	 * but 0 in the broadcast.
	 */
	private void sendSubscribeResult(int result, long interestId,String srpId) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("interest_id", String.valueOf(interestId));
		setResult(901, intent);
		if(result == 2) {
			result = 0;
		}
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		Intent broadcast = new Intent();
		broadcast.setAction("com.veldania.priritor.sub.status");
		broadcast.putExtra("result", result);
		broadcast.putExtra("srp_id", srpId);
		localBroadcastManager.sendBroadcast(broadcast);
	}

	
    /**
     * Handles a quit reply by its "result" value: 500 shows a delete-failed toast, 501 says an
     * admin cannot quit, and any other value counts as a successful quit.
     */
    public void updateQuitCricleSuccess(JsonResponse res) {
    	 JsonObject json = res.getBody();
         int result = json.get("result").getAsInt();
            if(result == 500){
           	 ToastUtil.makeText(this, R.string.subscibe_delete_fail, Toast.LENGTH_LONG);
           	 ToastUtil.show();
           } else if (result == 501) {
            ToastUtil.makeText(this, R.string.cricle_admin_no_quit_setting_text, Toast.LENGTH_LONG);
            ToastUtil.show();
	        }else{
	            	 subscribeBtn.setClickable(true);
	            	 subscribeBtn.setImageResource(R.drawable.srp_subscribe_selector);
	 	        	 isSubscribed = false;
	 	        	 StatsLogger.logCircleQuit(this,interestId+"."+interestName,"");
	 	        	 CircleNavigator.showToast(this, R.string.cricle_manage_upload_quit_success);
	 	        	 PreferenceUtils.getInstance();
	 	        	 PreferenceUtils.putBoolean("update", true);
	 	        	 // After quitting, the user's own image is saved under the interest id key.
	 	        	 CircleImageUtils.saveImage(UserManager.getInstance().getUserImage(), interestId+"");
	 	        	 role = 0;
	 	        	 updateSubAdapterRole();
	 	        	 redPointImg.setVisibility(View.GONE);
	 	        	// Leaving a private circle closes this screen. The store entry removed has
	 	        	// type "1" for private circles and "0" otherwise.
	 	        	if(isPrivate){	
	 	        		finish();//退出私密圈子就推出详情
	 	        		SuberedItemInfo suberedItemInfo = new SuberedItemInfo();
	 	        		suberedItemInfo.setTitle(keyword);
	 	        		suberedItemInfo.setCategory("interest");
	 	        		suberedItemInfo.setSrpId(srpId);
	 	        		suberedItemInfo.setKeyword(keyword);
	 	        		suberedItemInfo.setType("1");
	 	        		subscribedStore.delete(suberedItemInfo);
	 	        	}else{
	 	        		SuberedItemInfo suberedItemInfo = new SuberedItemInfo();
	 	        		suberedItemInfo.setTitle(keyword);
	 	        		suberedItemInfo.setCategory("interest");
	 	        		suberedItemInfo.setSrpId(srpId);
	 	        		suberedItemInfo.setKeyword(keyword);
	 	        		suberedItemInfo.setType("0");
	 	        		subscribedStore.delete(suberedItemInfo);
	 	        	}
	 	        	sendSubscribeResult(2, interestId,srpId);
	            }
	}
    
    /**
     * Publishes role, ban-talk and privacy into the static RoleState fields; every code path that
     * changes role calls it afterwards except the fragments' role-change callbacks.
     */
    public void updateSubAdapterRole(){
    	RoleState.role = role;
    	RoleState.banTalk = isBanTalk;
    	RoleState.isPrivate = isPrivate;
    }
	 
	 @Override
	 public void onClick(View v) {
	     switch (v.getId()) {
	         case R.id.circle_index_share_imgBtn:
							// 是否有网络连接，没有则提示用户
							NetworkUtils.getInstance();
							// Without a network connection, the share dialog is not shown and the
							// user only sees a toast.
							if (!NetworkUtils.isNetworkAvailable(context)) {
								ToastUtil.makeText(this, R.string.neterror, Toast.LENGTH_SHORT);
								ToastUtil.show();
								return;
							}
	        	shareDialog = new ShareDialog(this, this, "14");
				shareDialog.show();
	        	break;
	        case R.id.btn_detail_subscribe:
	        	// The button stays disabled until a reply or an error handler turns it back on.
	        	subscribeBtn.setClickable(false);
	        	if (isSubscribed) {
	        		UnsubscribeRequests.quitCircle(19015, this, interestId,UserManager.getInstance().getUserId(),"circleindex.subscribe.group");
				}else {
					// A join needs menuInfo for the group id, so nothing is sent before a menu
					// reply has arrived.
					if (menuInfo != null) {
		             String userId = UserManager.getInstance().getUserId();
		             String groupId = menuInfo.getInterestId()+"";
		             SubscribeRequest req = new SubscribeRequest(10005, this);
		             req.setParams(userId, groupId, "circleindex.subscribe.group");
		             NetworkUtils.getInstance().enqueue(req);
					}
				}
	        	break;
	        case R.id.circle_index_menu_imgBtn:
	        	// While role is still -1 the user only gets a wait toast. A role of 0 or more
	        	// opens the popup for a logged-in user and sends anyone else to login with 900.
	        	if (role == -1) {
					Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
				}
	        	 if (role >= 0) {
	        	if (UserManager.getInstance().getUser() != null) {
		        	if (menuPopup == null) {
						Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
						break;
					}
		        		menuPopup.setRole(role);
		        		menuPopup.setMenuType(0);
		        		// The popup offset is 48 dp plus the status bar height, minus the space_10
		        		// dimension. For example, at density 2 with a 50 px status bar it is 146
		        		// px before that subtraction.
		        		final int offSet = DensityUtils.dip2px(this,48.0F)+IntentUtils.getStatusBarHeight(this);
		        		menuPopup.showAt(menuBtn, offSet-getResources().getDimensionPixelOffset(com.tuita.sdk.R.dimen.space_10));
		        		menuBtn.setImageResource(R.drawable.imgbtn_menu_selected);
				}else {
					LoginLauncher.startLoginForResult(this, 900);
				}
	        	 }
	        	MobclickAgent.onEvent(this, "circle_menu_click");
	        	break;
	        default:
	            break;
	     }
	 }
	 
	
	 /**
	  * Returns the fragment at the pager's current position, or null when the adapter, its list or
	  * the pager is not ready, because any exception is swallowed.
	  */
	 public SRPFragment getCurrentFragment()
	 {
		 SRPFragment fragment = null;
		 try
		 {
		     fragment = (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
		 }
		 catch (Exception e)
		 {
		 }
		 return fragment;
	 }

	 /**
	  * On every resume it refreshes the red point and, once interestId is known, requests both the
	  * member role and the menu again.
	  */
	 @Override
	 protected void onResume() {
	     super.onResume();
	     if (menuInfo != null) {
	       if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0 && role > 0 && !UserManager.getInstance().getUserType().equals("0")) {
	       	redPointImg.setVisibility(View.VISIBLE);
	       }else {
	       	redPointImg.setVisibility(View.GONE);
	       }
	       }
	     if (interestId != 0) {
	     	requestCircleMenu();
	    	SrpRequests.requestCircleMenu(this, UserManager.getInstance().getUserId(), srpId);
	}
	 }
	 
	 /**
	  * Unregistering is wrapped in a try block, so a receiver that is not registered only prints a
	  * stack trace.
	  */
	 @Override
	 protected void onDestroy() {
	     super.onDestroy();
	     try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * The system back key takes the same path as the on-screen back action.
	  */
	 @Override
	  public void onBackPressed()
	  {
		onBackPressClick(null);
	  }
	 
	/**
	 * Closes the screen with the right_in and right_out slide animations.
	 */
	@Override
	public void onBackPressClick(View v) {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	 
	 /**
	  * Returns early when the app state is not initialized and no tabs exist; if either condition
	  * is false, processing goes on.
	  */
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     if (!AppState.isInitialized() && srpFragments.size() == 0) {
	         return;
	     }
	     // Every result, of any code, is first passed to the essence and circle bar fragments.
	     for (Fragment fragment : srpFragments) {
				if (fragment != null && (fragment instanceof EssencePostFragment_priritor || fragment instanceof CircleBarFragment_priritor)) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
	     // Everything below runs only for RESULT_OK.
	     if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CODE_MEMBER_SETTING_ACTIVITY) {
					if (data != null) {
						boolean isQuit = data.getBooleanExtra("isQuit",false);
						int interestType = data.getIntExtra("interestType",0);
						if (isQuit && interestType ==1) {
							finish();
						}
						if (isQuit) {
							role = 0;
							updateSubAdapterRole();
							redPointImg.setVisibility(View.GONE);
						}
					}
				}
			if (requestCode == REQUEST_CODE_POST_DETAIL_ACTIVITY) {
				if (data != null) {
					boolean isUpdateSuccess = data.getBooleanExtra("isUpdateSuccess", false);
					boolean isLogin = data.getBooleanExtra("isLogin", false);
					// The key read here is "isQuite", which differs from the "isQuit" key read for
					// member settings.
					boolean isQuit = data.getBooleanExtra("isQuite", false);
					if (isQuit) {
						if (isPrivate) {
							finish();
							return ;
						}
						menuBtn.setImageResource(R.drawable.title_bar_menu_selector);
						return ;
					}
					if (isUpdateSuccess || isLogin) {
						menuBtn.setImageResource(R.drawable.title_bar_menu_selector);
					}
				}
			}
			if (requestCode == REQUEST_CODE_LOGIN_ACTIVITY) {
				requestCircleMenu();
				}
			// Request code 1 is passed only to the current KunlunJueFragment_priritor.
			if (requestCode == 1) {
				SRPFragment fragment = getCurrentFragment();
				if (fragment instanceof KunlunJueFragment_priritor && resultCode==RESULT_OK && data!=null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	 }
	 
	 /**
	  * Pager adapter over the activity's own fragment and title lists; setFragments and setTitles
	  * must be called before the pager asks for items.
	  */
	 final class SrpPagerAdapter extends FragmentPagerAdapter {

	     private List<SRPFragment> fragments;
	     private List<String> titles;

	     SrpPagerAdapter(FragmentManager fm) {
	         super(fm);
	     }
	     

	     /*
	      * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
	      */
	     @Override
	     public int getItemPosition(Object object) {
	         // Marking every page as changed makes notifyDataSetChanged rebuild all pages, which
	         // the font update and each tab rebuild rely on.
	         return POSITION_NONE;
	     }

	     /*
	      * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	      */
	     @Override
	     public Fragment getItem(int i) {
	         // Index i matches navs.get(i) and tabTitles.get(i) because all three lists are filled
	         // in the same loop.
	         return fragments.get(i);
	     }

	     /*
	      * @see android.support.v4.view.PagerAdapter#getCount()
	      */
	     @Override
	     public int getCount() {
	         return fragments.size();
	     }

	     @Override
	     public CharSequence getPageTitle(int position) {
	         return titles.get(position);
	     }

	     public void setFragments(List<SRPFragment> fragments) {
	         this.fragments = fragments;
	     }

	     public void setTitles(List<String> titles) {
	         this.titles = titles;
	     }
	 }
	 
    /**
     * Refreshes every pager page on an "update_font" broadcast, and does nothing if the adapter
     * does not exist yet.
     */
    public class UpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (pagerAdapter != null) {
                if ("update_font".equals(action)) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    };
	
	/**
	 * 监听 自定义ViewPager滚动事件继续传递
	 *
	 */
	private class CustomOnScrolledListener implements CustomViewPager.OnScrollListener{
		
		@Override
		public void onScrolled(int position, int offset) {
		}

		@Override
		public void onStopScroll(int position) {
		}

		/**
		 * Any scroll the custom pager reports through onScrolling closes this screen, with the
		 * same animation as back.
		 */
		@Override
		public void onScrolling(int position, int offset) {
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
	
	/**
	 * Set on the custom pager through setPageChangeListener and does the same work as the tab
	 * strip's listener built in onCreate.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			
		}

		@Override
		public void onPageSelected(int arg0)
		{
			if (srpFragments!= null && srpFragments.size() > 0) {
				if (srpFragments.get(arg0) instanceof BlogFragment) {
					BlogFragment blogFragment = (BlogFragment)srpFragments.get(arg0);
					if (menuInfo != null) {
						Boolean isAdmin = menuInfo.isAdmin();
						blogFragment.setAdmin(isAdmin);
					}
				}
			}
			SRPFragment fragment = getCurrentFragment();

			// MySharesFragment and ChatRoomFragment are excluded from the first-page load here
			// too.
			if (!fragment.loaded && !(fragment instanceof MySharesFragment)
					&& !(fragment instanceof ChatRoomFragment))
			{
				fragment.loadFirstPage();
			}
			// As in the tab strip's listener, type id -4 logs typeSt in place of the type id.
			if (navs.get(arg0).getTypeId() != -4) {
				StatsLogger.logChannelSelected(CircleIndexActivity_priritor.this, navs.get(arg0).getTypeId()+"."+navs.get(arg0).category(), navs.get(arg0).md5()+"."+navs.get(arg0).title(), srpId+"."+keyword);
			}else {
				StatsLogger.logChannelSelected(CircleIndexActivity_priritor.this, navs.get(arg0).getTypeSt()+"."+navs.get(arg0).category(), navs.get(arg0).md5()+"."+navs.get(arg0).title(), srpId+"."+keyword);
			}
			MobclickAgent.onEvent(CircleIndexActivity_priritor.this, "circle_channel_selected");
		}
	
	}

}
