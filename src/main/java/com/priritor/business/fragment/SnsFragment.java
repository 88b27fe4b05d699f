/*
 * Builds a two-tab community screen: a pager with swiping turned off holds two SnsDetailFragment
 * pages, a square page whose URL is chosen in onAttach and a per-user page whose URL is built in
 * onCreateView. The tab radio buttons and the pager keep each other in step through onClick and
 * two page-change listeners. An app-settings request sent when the view is created is answered in
 * onHttpResponse, which renames the tabs and decides whether the create button is shown. refresh
 * and switchToSquare act on the pages already built, so both rely on onCreateView having run
 * first.
 */
package com.priritor.business.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.priritor.business.models.BusinessConfigBean;
import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtils;
import com.priritor.special.activity.MainAppCompatActivity;
import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import app.request.AppSetInfoRequest;
import app.util.AppUtils;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import resource.LayoutResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 微社区中心页
 */
public class SnsFragment
		extends BaseTabFragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	/**
	 * Page to open at start, read from the "index" argument; 0 is the square page and 1 the user's
	 * own page.
	 */
	private int index;
	/**
	 * The two pages in pager order; the adapter holds this same list, so position 0 is the square
	 * page that switchToSquare works on.
	 */
	ArrayList<Fragment> fragments;
	private CustomViewPager pager;
	private RadioButton firstTab, secondTab;
	/**
	 * Indexed by page position in MyOnPageChangeListener, so its order must match the order of
	 * fragments.
	 */
	private Button[] tabButtons;
	private View indicatorLine;
	// tab按钮所在布局
	private ViewGroup tabGroup;
	private ImageView joinView;//新建微社区功能按钮
	private String squareUrl;
	/**
	 * URL the square page loads: the value stored under "i1898_url" if there is one, else
	 * squareUrl; switchToSquare replaces it.
	 */
	private String cachedSquareUrl;
	float scrollOffset = 0.0F;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The fragment must be created with an arguments bundle; a missing "index" key falls back
		// to page 0.
		index = getArguments().getInt("index", 0);
		hostActivity = getActivity();
		int layoutId = AppUtils.isMainApp() ? R.layout.ydy_shangmai_sns_priritor : R.layout.ydy_shangmai_sns;
		View view = inflater.inflate(LayoutResolver.resolve(layoutId), container, false);
		// On API 19 and above, for the special activity type, a spacer as tall as the status bar
		// is shown in white so the content starts below it.
		if(AppUtils.getActivityType() == AppUtils.TYPE_SPECIAL && Build.VERSION.SDK_INT >= 19 && !AppUtils.isStatusBarExcluded()){
			int smart = StatusBarUtils.getStatusBarHeight(getActivity());
			View strst = view.findViewById(R.id.state_bar);
			strst.setBackgroundResource(com.tuita.sdk.R.color.white);
			strst.setVisibility(View.VISIBLE);
			// The cast requires the spacer's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) strst.getLayoutParams();
			lp.height = smart;
			strst.setLayoutParams(lp);
		}
		TitleBarHelper.applyStyle(view.findViewById(R.id.bottomlinear));
		pager = (CustomViewPager) view.findViewById(R.id.myviewpager);
		// This listener checks the matching radio button in onPageSelected; a second listener
		// added after the adapter updates the selected state of tabButtons, and both run on each
		// page change.
		pager.addOnPageChangeListener(this);
		// 禁止手势切换页面
		pager.setPagingEnabled(false);
		firstTab = (RadioButton) view.findViewById(R.id.tab1);
		secondTab = (RadioButton) view.findViewById(R.id.tab2);
		indicatorLine = view.findViewById(R.id.imformation_viewpager_line);
		// 将两个tab添加到按键数组
		tabButtons = new Button[] {
				firstTab, secondTab
		};
		tabGroup = (ViewGroup) view.findViewById(R.id.tab_rg);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		PreferenceUtils.init();
		PreferenceUtils.getString("KEY_SAVE_CITY_APPNAME", "");
		// onAttach runs before onCreateView, so cachedSquareUrl is already set when the square
		// page is created here.
		SnsDetailFragment f1 = SnsDetailFragment.newInstance(cachedSquareUrl);
		fragments.add(f1);
		// The "my community" page URL is built with the user id at that moment; SnsDetailFragment
		// rebuilds it for the current user each time it loads the page.
		String myorgUrl = UrlConfig.getCloudingHost()
				+ "ZsorgCli/myzsorg?org_alias=" + AppIdResolver.getOrgAlias(getContext())
				+ "&userid=" + UserManager.getInstance().getUserId()
				+ "&pfvc=" + NetConfig.getPfvc() +
				"&appName=" + AppUtils.getAppId() + "&hasPic=1&ydytype=1";
		SnsDetailFragment f2 = SnsDetailFragment.newInstance(myorgUrl);
		fragments.add(f2);
		SnsPagerAdapter adapter = new SnsPagerAdapter(getChildFragmentManager(), fragments);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new MyOnPageChangeListener());
		// 新建微社区
		joinView = (ImageView) view.findViewById(R.id.joinsns);
		joinView.setOnClickListener(this);
		FragmentActivity activity = getActivity();
		ImageButton button =  (ImageButton) view.findViewById(R.id.button_back);
		// Inside the main activities the screen is a tab with nothing to go back to, so the back
		// button is hidden; elsewhere it calls the activity's onBackPressed.
		if(activity instanceof MainActivity || activity instanceof MainAppCompatActivity){
			button.setVisibility(View.GONE);
		} else{
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		// Starts on page 0 so the tab and the pager agree, then jumps to the page from the
		// arguments after the request is queued.
		firstTab.setChecked(true);
		pager.setCurrentItem(0);
		// 初始化和app相关的数据
		AppSetInfoRequest appsetReq = new AppSetInfoRequest(40001, this);
		appsetReq.fillAppSetParams(AppUtils.getAppEnglishName());
		NetworkUtils.getInstance().enqueue(appsetReq);
		pager.setCurrentItem(index);
		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		squareUrl = UrlConfig.getCloudingHost() + "ZsorgCli/zsorgsquare?org_alias="
				+ AppIdResolver.getOrgAlias(activity) + "&pfvc=" + NetConfig.getPfvc() + "&ydytype=1";
		PreferenceUtils.init();
		// The stored value wins; squareUrl is used only when nothing is stored under that key.
		cachedSquareUrl = PreferenceUtils.getString("i1898_url", squareUrl);
	}
	
	@Override
	public void onHttpResponse(HttpResponse response)
	{
		super.onHttpResponse(response);
		// Other request ids pass through the switch untouched, after the base class has handled
		// them.
		int reqId = response.getRequestId();
		switch(reqId)
        {
		// app配置信息
		case 40001:
			BusinessConfigBean configBean = (BusinessConfigBean) response.getResult();
			// Without config data the tab labels and the create button are left as they are.
			if (configBean == null || configBean.getAppsetinfo() == null)  {
				return;
			}
			firstTab.setText(configBean.getAppsetinfo().getZsorg_name());
			secondTab.setText(configBean.getAppsetinfo().getMyzsorg_name());
			int zsorgIsCreate = configBean.getAppsetinfo().getIs_create();
			// A response without user info, e.g. for a visitor, counts as a role below 3.
			int userRole =  configBean.getUserinfo() != null ? configBean.getUserinfo().getRole() : 0;
			// Rule for the create button: 3 changes nothing, 1 shows it for everyone, 2 shows it
			// only for role 3 or higher (role 2 leaves it as it was), and any other value does
			// nothing; it is never hidden here.
			if(zsorgIsCreate == 3)  {
				break;
			} else if(zsorgIsCreate == 1) {
				joinView.setVisibility(View.VISIBLE);
			} else	if(zsorgIsCreate == 2) {
				if(userRole >= 3) {
					joinView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.button_back:
				getActivity().onBackPressed();
				break;
			// 微社区
			case R.id.tab1:
				pager.setCurrentItem(0);
				break;
			// 我的微社区
			case R.id.tab2:
				pager.setCurrentItem(1);
				break;
			// 新建微社区
			case R.id.joinsns:
				if(ActivityNavigator.isLoggedIn()){
					PreferenceUtils.init();
					String orgAlias = PreferenceUtils.getString("KEY_SAVE_CITY_APPNAME", "");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("web_title", "新建社群");
					params.put("no_share", "1");
					// When no org alias is saved under "KEY_SAVE_CITY_APPNAME", the alias from
					// AppIdResolver is used, so the URL always carries one.
					String url = UrlConfig.getCloudingHost() + "ZsorgCli/showzsorg?op=add&org_alias=" +
							(TextUtils.isEmpty(orgAlias) ? AppIdResolver.getOrgAlias(getContext()) : orgAlias);
					ActivityNavigator.openWebPage(getContext(), url, "interactWeb", params);
				}else{
					// Without a login the click only opens the login screen.
					LoginLauncher.startLogin(hostActivity, true);
				}
				break;
		}
	}

	@Override
	public final void refresh()
	{
		super.refresh();
		// Any failure, such as calling before the view exists, is printed rather than thrown.
		try
		{
			((SnsDetailFragment) fragments.get(pager.getCurrentItem())).clickRefresh();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{}

	public void onPageSelected(int position)
	{
		// Finds the radio button at the same position in tab_rg; null means the group has fewer
		// children than pages, and the cast assumes a RadioButton.
		View childAt = tabGroup.getChildAt(position);
		if(childAt != null){
			((RadioButton) childAt).setChecked(true);
		}
	}

	public void onPageScrollStateChanged(int state)
	{}

	/**
	 * 微社区页面的滑动事件监听
	 */
	private class MyOnPageChangeListener
			implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			// Indexes tabButtons by page position, so more pages than buttons would throw an
			// out-of-bounds error. Only the button of the page stays selected.
			Button button = tabButtons[position];
			for (Button other : tabButtons) {
				if (other != null) {
					other.setSelected(other == button);
				}
			}
		}

	}

	/**
	 * 微社区页面adapter
	 */
	final class SnsPagerAdapter
			extends FragmentPagerAdapter
	{
		/**
		 * Same list object as the fragment's fragments field, so both see the same pages.
		 */
		private List<Fragment> items;

		public SnsPagerAdapter(FragmentManager fm, ArrayList<Fragment> items) {
			super(fm);
			this.items = items;
		}

		public final Fragment getItem(int position)
		{
			// Returns the prebuilt instance; FragmentPagerAdapter calls getItem only when it has
			// no fragment for that position yet.
			return items.get(position);
		}

		public final int getCount()
		{
			return items.size();
		}
	}
	/**
	 * 设置广场url地址并切换到第一页
	 * 
	 * @param url 广场地址
	 */
	public final void switchToSquare(String url)
	{
		// Stored first, so the URL is kept even when page 0 is not an SnsDetailFragment; fragments
		// must already exist, so call this after onCreateView.
		cachedSquareUrl = url;
		if(fragments.get(0) instanceof SnsDetailFragment)
		{
			SnsDetailFragment fragment = (SnsDetailFragment) fragments.get(0);
			firstTab.setChecked(true);
			pager.setCurrentItem(0);
			// setUrl comes before clickRefresh so the reload uses the new address.
			fragment.setUrl(cachedSquareUrl);
			fragment.clickRefresh();
		}
	}
}
