/*
 * Shows a user's profile page: a header with avatar, nickname, counts and follow and chat actions,
 * above a row of swipeable tabs, all inside a pull-to-refresh layout with a collapsible
 * DragTopView header. onCreate reads the PersonPageParam, or builds one from a bare user id, and
 * chooses which actions to show from the signed-in user and the IM relation. It then passes itself
 * to a ProfileLoader as the PercenterView whose getters expose the header views and whose
 * callbacks show the loading, error and empty states. The header's panel state switches
 * pull-to-refresh and the title bar on and off. bindContentScroll lets the visible ContentFragment
 * decide whether the header can be dragged.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.fragment.ContentFragment;
import com.priritor.platform.fragment.InterestFragment;
import com.priritor.platform.fragment.QCFocusFragment;
import com.priritor.platform.view.DragTopView;
import com.priritor.platform.view.PercenterView;
import com.priritor.platform.view.percenter.RefreshController;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.view.CustomLoading;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.view.MenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.ImChatUtil;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.UserManager;

import adapter.FragmentTabAdapter;
import app.net2.NetworkUtils;
import profile.ProfileLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class PersonalCenterActivity_priritor extends BaseActivity implements View.OnClickListener, PercenterView, RefreshController {

	/**
	 * Key for the PersonPageParam both in the launching intent and in the bundle handed to the tab
	 * fragments.
	 */
	public static final String PARAM = "param";
	public static final String MODIFI_REMARK = "MODIFI_REMARK";
	// 个人中心获取数据
	public static final int PERCENTER_TOP_GET = 1001;
	/**
	 * Load code for swipe-to-refresh; PERCENTER_TOP_GET is used for the first load and for the
	 * retry button.
	 */
	public static final int PERCENTER_TOP_PULL = 1002;
	public static final int PERCENT_LIVE = 0;
	public static final int PERCENT_POST = 1;
	// 控件
	private ImageView percenterBg;
	private ZSImageView percenterMask;
	SwipeRefreshLayout refreshLayout;
	private ImageButton backButton;
	private ImageButton menuButton;
	TextView titleView;
	DragTopView dragTopView;
	private LinearLayout topView;
	private LinearLayout contentView;
	private ZSImageView headImg;
	private TextView nickView;
	private ImageView genderView;
	private TextView gradeView;
	private TextView focusCountView;
	private TextView followCountView;
	private TextView signatureView;
	private LinearLayout focusLayout;
	private TextView attentionView;
	private TextView chatView;

	private PagerSlidingTabStrip tabStrip;

	CustomViewPager viewPager;
	private LinearLayout dataLoadingLayout;
	LoadingHelper stateView;
	private List<String> navTitles;
	List<BaseFragment> fragments;
	private FragmentTabAdapter pagerAdapter;
	private RelativeLayout rootLayout;

	// 数据逻辑
	ProfileLoader profileLoader;
	PersonPageParam pageParam;
	private Handler handler = new Handler();
	private User currentUser;
	private int fromType;
	/**
	 * True when the viewed uid equals the signed-in user's id; it stays false when no user or no
	 * param is present.
	 */
	boolean isSelf;
	/**
	 * IM relation code from ImChatUtil.getImStatus; it stays 0 when that call throws or onCreate
	 * skips it.
	 */
	int relation;
	MenuPopup menuPopup;
	/**
	 * Raised by loadding and cleared by loadDone; while it is true, taps on the menu popup's items
	 * are ignored.
	 */
	boolean isLoading;
	private CustomLoading loadingView;
	RelativeLayout titleLayout;

	/**
	 * Preferred entry point; onCreate also accepts a long "param_userId" extra when no
	 * PersonPageParam is present.
	 */
	public static void invoke(Context context, PersonPageParam param) {
		Intent intent = new Intent(context, PersonalCenterActivity_priritor.class);
		intent.putExtra(PARAM, param);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priritor_personal_center);

		rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
		percenterBg = (ImageView) findViewById(R.id.percenter_bg);
		percenterMask = (ZSImageView) findViewById(R.id.percenter_mask);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.percenter_srl);
		backButton = (ImageButton) findViewById(R.id.percenter_backBtn);
		menuButton = (ImageButton) findViewById(R.id.percenter_menuBtn);
		titleView = (TextView) findViewById(R.id.percenter_title);
		dragTopView = (DragTopView) findViewById(R.id.dragtopview);
		topView = (LinearLayout) findViewById(R.id.ll_top_view);
		contentView = (LinearLayout) findViewById(R.id.ll_content_view);
		headImg = (ZSImageView) findViewById(R.id.percenter_head_img);
		nickView = (TextView) findViewById(R.id.percenter_nickname);
		genderView = (ImageView) findViewById(R.id.percenter_gender);
		gradeView = (TextView) findViewById(R.id.percenter_grade);
		signatureView = (TextView) findViewById(R.id.percenter_signature);
		focusCountView = (TextView) findViewById(R.id.percenter_focus_count);
		followCountView = (TextView) findViewById(R.id.percenter_follow_count);
		focusLayout = (LinearLayout) findViewById(R.id.percenter_focus_layout);
		attentionView = (TextView) findViewById(R.id.percenter_attention);
		chatView = (TextView) findViewById(R.id.percenter_chat);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingtabstrip);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);

		dataLoadingLayout = (LinearLayout) findViewById(R.id.ll_data_loading);
		titleLayout=(RelativeLayout)findViewById(R.id.rl_percenter_title);

		// The state view starts hidden and is shown only for network errors or empty data through
		// showError and showEmpyError.
		stateView = new LoadingHelper(this, dataLoadingLayout);
		stateView.hideLoading();

		// 加载动画
		loadingView = new CustomLoading(this);
		// The loading overlay fills the root except for a 50dp top margin, so the strip above it
		// stays visible. loadding then shows it right away, before the first load starts.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = DensityUtils.dip2px(this, 50);
		loadingView.setLayoutParams(layoutParams);
		rootLayout.addView(loadingView, layoutParams);
		loadding();

		refreshLayout.setColorSchemeColors(getResources().getColor(com.tuita.sdk.R.color.white));
		refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.gray_4e));
		refreshLayout.setEnabled(true);

		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setIndicatorColorResource(R.color.qc_main_head);
		// A zero indicator height draws no selected-tab indicator under the strip.
		tabStrip.setIndicatorHeight(0);
		tabStrip.setUnderlineColorResource(R.color.qc_main_head);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));

		tabStrip.setTextSpacing(0);

		navTitles = new ArrayList<String>();
		fragments = new ArrayList<BaseFragment>();

		pageParam = (PersonPageParam) getIntent().getSerializableExtra(PARAM);

		currentUser = UserManager.getInstance().getUser();

		// 页面参数为空时，使用userId打开个人中心页面。
		long userId = getIntent().getLongExtra("param_userId", 0l);
		// Fallback when only a numeric id is passed: builds a param for that uid with from set to
		// 0. When neither extra is present, pageParam stays null.
		if (userId != 0 && pageParam == null) {
			pageParam = new PersonPageParam();
			pageParam.setViewerUid(userId);
			pageParam.setFrom(0);
		}

		// Without a signed-in user this whole block is skipped, so isSelf, relation and fromType
		// keep their defaults of false, 0 and 0.
		if (pageParam != null && currentUser != null) {
			// fromType becomes 1 only for a from value of 1; every other value leaves it at 0.
			if (pageParam.getFrom() == 1) {
				fromType = 1;
			}
			isSelf = pageParam.getViewerUid() == currentUser.userId();
			// Any exception here is only printed. Once getImStatus returns, the later visibility
			// steps still run, but if it throws, relation stays 0 and the focus layout, menu
			// button and chat label keep their layout defaults.
			try {
				relation = ImChatUtil.getImStatus(pageParam.getViewerUid());
				// The follow section is hidden on one's own page and when the signed-in user's
				// type is "0".
				if (isSelf || "0".equals(currentUser.userType())) {
					focusLayout.setVisibility(View.GONE);
				} else {
					focusLayout.setVisibility(View.VISIBLE);
				}
				// Only relation 2 shows the IM menu button and turns the chat label into a
				// start-chat action. Relation 3 turns it into an add-friend action instead, and
				// any other value leaves the label untouched.
				if (relation == 2) {
					menuButton.setVisibility(View.VISIBLE);
					chatView.setText("聊天");
					chatView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ImChatUtil.startChat(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
						}
					});
				} else {
					menuButton.setVisibility(View.INVISIBLE);
				}

				if (relation == 3) {
					chatView.setText("添加好友");
					chatView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ImChatUtil.addFriend(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// relation and fromType are ints copied into the loader here, so the loader does not see
		// later changes to these fields.
		profileLoader = new ProfileLoader(this, pageParam, relation, fromType);
		profileLoader.load(PERCENTER_TOP_GET);

		// When the user switches tabs, the newly visible fragment has to take over control of
		// header dragging.
		tabStrip.pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				bindContentScroll();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public final void onRefresh() { 
				profileLoader.load(PERCENTER_TOP_PULL);
				bindContentScroll(); 
			}
		});
		
		// dragTopView 的状态改变监听
		dragTopView.setPanelStateListener(new DragTopView.PanelStateListener() {
			@Override
			public final void onPanelStateChanged(DragTopView.PanelState panelState) {
				// Refresh is disabled unless the header is fully expanded, so a pull gesture
				// cannot start while the panel is collapsed or moving.
				if (panelState == DragTopView.PanelState.COLLAPSED) { // 收起状态，禁用下拉刷新。
					refreshLayout.setEnabled(false);
					if (isSelf) {
						titleView.setText(getResources().getString(R.string.my_info_home));
					} else if (relation != 2) {
						titleView.setText(String.format(getResources().getString(R.string.others_info_home), profileLoader.getNickName()));
					} 
					titleView.setVisibility(View.VISIBLE);
					titleLayout.setBackgroundColor(Color.BLACK);
					
				} else if (panelState == DragTopView.PanelState.EXPANDED) {
					refreshLayout.setEnabled(true);
					titleView.setVisibility(View.GONE);
					titleLayout.setBackgroundColor(Color.TRANSPARENT);
					
				} else if (panelState == DragTopView.PanelState.SLIDING) {
					refreshLayout.setEnabled(false);
					titleView.setVisibility(View.GONE);
					titleLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				bindContentScroll();
			}
		});
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		attentionView.setOnClickListener(this);

		if (menuPopup == null) {
			menuPopup = new MenuPopup(this);
		}
		menuPopup.setOnMenuClickListener(new MenuPopup.PersonMenuListener() {
			@Override
			public final void onClick(View whichButton) {
				// Menu actions are dropped while the loading overlay is up, because the loader has
				// not finished yet.
				if (isLoading) {
					return;
				}
				switch (whichButton.getId()) {
				case R.id.percenter_im_menu_send:
					ImChatUtil.startChat(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
					menuPopup.dismiss();
					break;
				case R.id.percenter_im_menu_rename:
					ImChatUtil.renameFriend(PersonalCenterActivity_priritor.this, pageParam.getViewerUid());
					menuPopup.dismiss();
					break;
				case R.id.percenter_im_menu_del:
					// Deleting a friend also passes the page's from value, unlike the send and
					// rename actions.
					ImChatUtil.deleteFriend(PersonalCenterActivity_priritor.this, pageParam.getViewerUid(), pageParam.getFrom());
					menuPopup.dismiss();
					break;
				}
			}
		});

		stateView.setRetryListener(new LoadingHelper.LoadingRetryListener() {
			@Override
			public void clickRefresh() {
				profileLoader.load(PERCENTER_TOP_GET);
			}
		});

		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the avatar opens the gallery with a one-item list at index 0, but only
				// when the loader has a non-empty head image URL.
				String imgUrl = profileLoader.getHeadImgUrl();
				if (!ObjectUtils.isEmpty((Object) imgUrl)) {
					Intent intent = new Intent();
					intent.setClass(PersonalCenterActivity_priritor.this, TouchGalleryActivity.class);
					TouchGallerySerializable serializable = new TouchGallerySerializable();
					List<String> list = new ArrayList<String>();
					list.add(imgUrl);
					serializable.setItems(list);
					serializable.setClickIndex(0);
					Bundle bundle = new Bundle();
					bundle.putSerializable("touchGalleryItems", serializable);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding on resume puts the current ContentFragment back in charge of header dragging
		// after returning from another screen.
		bindContentScroll();
	}

	/**
	 * 设置显示tab内容
	 */
	public void initNavData() {
		// Your own page gets my_ titles. For someone else, the loader's user type picks the his_
		// strings for 0, her_ strings for 1, and other_ strings for any other value or a null
		// loader. Either way two titles are added before the fragments are built.
		if (isSelf) {
			navTitles.add(getResources().getString(R.string.my_posts));
			navTitles.add(getResources().getString(R.string.mine_live_title));
		} else {
			if (profileLoader != null) {
				if(profileLoader.getUserType() == 0){
					navTitles.add(getResources().getString(R.string.his_posts));
					navTitles.add(getResources().getString(R.string.his_live_title));
				}else if(profileLoader.getUserType() == 1){
					navTitles.add(getResources().getString(R.string.her_posts));
					navTitles.add(getResources().getString(R.string.her_live_title));
				} else {
					navTitles.add(getResources().getString(R.string.other_posts));
					navTitles.add(getResources().getString(R.string.other_live_title));
				}
			}else{
				navTitles.add(getResources().getString(R.string.other_posts));
				navTitles.add(getResources().getString(R.string.other_live_title));
			}
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable(PARAM, pageParam);
		// The fragment list mirrors navTitles index for index. Tab 0 is always a QCFocusFragment,
		// every later title a ContentFragment, and a subscriptions tab comes last. Titles and
		// fragments are appended, so each call adds further tabs.
		for (int i = 0; i < navTitles.size(); i++) {
			if (i == 0) {
				// Built from pageParam.getViewerUid(), so this needs a non-null pageParam.
				QCFocusFragment fragment = QCFocusFragment.newInstance(3, pageParam.getViewerUid(), 1);
				fragments.add(fragment);
			} else {
				BaseFragment fragment = ContentFragment.newInstance(1, this, pageParam);
				fragments.add(fragment);
			}
		}
		// The user's subscriptions come last.
		navTitles.add(getResources().getString(R.string.subscribe_tab));
		fragments.add(InterestFragment.newInstance(this, pageParam));

		// The adapter is created only here, so getCurrentFragment returns null, and
		// bindContentScroll does nothing, until this method has run.
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), navTitles, fragments);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	final BaseFragment getCurrentFragment() {
		// Looks up the fragment at the pager's current index through the adapter, so it returns
		// whatever sits at that index of fragments.
		return pagerAdapter == null ? null : (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
	}

	/**
	 * Called on tab change, refresh, panel change and resume. Each call registers a new listener
	 * on the current ContentFragment that copies its reported flag into
	 * dragTopView.setDragEnabled, so the header can be dragged only while that fragment reports
	 * true.
	 */
	final void bindContentScroll() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof ContentFragment) {
			ContentFragment cf = (ContentFragment) fragment;
			cf.setListener(new ContentFragment.OnStateChangeListener() {
				@Override
				public final void onStateChanged(boolean isattach) {
					if (dragTopView != null) {
						dragTopView.setDragEnabled(isattach);
					}
				}
			});
		}

	}

	@Override
	public ImageView getPercenterBg() {
		return percenterBg;
	}

	@Override
	public ZSImageView getPercenterMask() {
		return percenterMask;
	}

	@Override
	public ZSImageView getPercenterHeadImg() {
		return headImg;
	}

	@Override
	public TextView getPercenterTitle() {
		return titleView;
	}

	@Override
	public ImageView getPercenterGender() {
		return genderView;
	}

	@Override
	public TextView getPercenterGrade() {
		return gradeView;
	}

	@Override
	public TextView getPercenterSignature() {
		return signatureView;
	}

	@Override
	public TextView getPercenterNick() {
		return nickView;
	}

	@Override
	public TextView getFocusCount() {
		return focusCountView;
	}

	@Override
	public TextView getFollowCount() {
		return followCountView;
	}

	@Override
	public void showEmpyError() {
		NetworkUtils.getInstance();
		// When the loader finds nothing, the network check decides between the network-error view
		// and the no-data view.
		if (!NetworkUtils.isNetworkAvailable((Context) this)) {
			stateView.showNetError();
		} else {
			stateView.showNoData();
		}
	}

	public void loadding() {

		// isLoading changes only when the overlay exists, which onCreate ensures before its first
		// call here.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			isLoading = true;
		}
	}

	@Override
	public void loadDone() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
		}
		if (stateView != null) {
			stateView.hideLoading();
		}
	}

	@Override
	public void showError() {
		if (stateView != null) {
			stateView.showNetError();
		}
	}

	@Override
	public TextView getFocusView() {
		return attentionView;
	}

	@Override
	public SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	public LinearLayout getTopView() {
		return topView;
	}

	public LinearLayout getContentView() {
		return contentView;
	}

	@Override
	public DragTopView getDragTopView() {
		return dragTopView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.percenter_backBtn:
				this.onBackPressed();
				break;
			case R.id.percenter_menuBtn:
				if (menuPopup == null) {
					menuPopup = new MenuPopup(this);
				}
				// The popup is placed at 48dp plus the status bar height, less the space_12
				// dimension, measured from the menu button.
				int offSet = DensityUtils.dip2px(this, 48) + IntentUtils.getStatusBarHeight(this);
				menuPopup.show(menuButton, offSet - getResources().getDimensionPixelOffset(R.dimen.space_12));
				break;
			case R.id.percenter_attention:
				if (profileLoader != null) {
					// The loader gets its own current focus state and decides what toggling it
					// means.
					profileLoader.changeFocus(profileLoader.getFocusState());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					String remarkName = data.getStringExtra("ImModifyNoteName");
					if (ObjectUtils.isNotEmpty((Object) remarkName)) {
						nickView.setText(remarkName);
						nickView.setVisibility(View.VISIBLE);
						if (relation == 2) {
							titleView.setText(String.format(getResources().getString(R.string.others_info_home), remarkName));
						}
					}
				}
				break;
			}
		}
	}
}
