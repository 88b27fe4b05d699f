/*
 * Shows a web page in a CBaseWebView, with a loading overlay whose retry reloads the page; the URL
 * comes from the arguments under the key "position". JS clicks from the page lead to community
 * screens, IM group chats or the general web jump handler. A broadcast receiver, registered in
 * onViewCreated and unregistered in onDestroy, reloads the page on two actions, and onResume
 * reloads URLs that carry a user id.
 */
package com.priritor.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.platform.utils.LoginLauncher;
import com.tuita.sdk.AppIdResolver;
import com.tuita.sdk.im.db.module.Group;
import com.zaipingshan.R;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.im.util.ImChatUtil;
import com.veldania.priritor.im.util.ImGroupHelper;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.WebJumpHandler;
import com.veldania.priritor.utils.WebPageUtils;

import app.util.AppUtils;

/**
 * sns详情页面
 *
 */
public class SnsDetailFragment extends Fragment implements LoadingHelper.LoadingRetryListener, JavascriptInterface.JsClickListener {
	CBaseWebView webView;
	LoadingHelper loadingHelper;
	private String url;
	/**
	 * When it is 1, onResume reloads once and resets it to 0.
	 */
	private int refreshFlag;
	
	/**
	 * The URL is stored under "position" and read back in onCreate.
	 */
	public static SnsDetailFragment newInstance(String url) {
		SnsDetailFragment partFragment = new SnsDetailFragment();
		Bundle args = new Bundle();
        args.putString("position", url);
        partFragment.setArguments(args);
		return partFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment must be created through newInstance.
        url = getArguments().getString("position");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The loading view is added after the web view, so it sits on top; ll_data_loading is
		// found inside it.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(layoutParams);
		webView = new CBaseWebView(getActivity());
		webView.setLayoutParams(layoutParams);
		View loadingView = inflater.inflate(R.layout.loading, null, false);
		layout.addView(webView);
		layout.addView(loadingView);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The web view is initialised before it gets its click listener and loading helper, and
		// before the first load.
		webView.initWebView();
		webView.setJsClickListener(this);
		loadingHelper = new LoadingHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
		loadingHelper.setRetryListener(this);
		webView.setLoadingHelper(loadingHelper);
		loadingHelper.showLoading();
		loadPage();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_CIRCLE_IMGROUP_LIST");
		filter.addAction("com.updatehomeWebview");
		// Registered on the host activity, which is why onDestroy unregisters from that same
		// activity.
		getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * The new URL takes effect on the next loadPage.
	 */
	public final void setUrl(String url){
		this.url=url;
	}

    private void loadPage() {
        // A URL containing "&myzsorg", or the my-community page itself, is rebuilt on the cloud
        // host for the current user and app, so each reload follows a login or logout.
        if(url!=null && (url.contains("&myzsorg") || url.contains("ZsorgCli/myzsorg?org_alias="))){
        	url = UrlConfig.getCloudingHost() +"ZsorgCli/myzsorg?org_alias="+AppIdResolver.resolve(getContext())+"&userid="+ UserManager.getInstance().getUserId()+"&pfvc="+ NetConfig.getPfvc()+"&appName="+ AppUtils.getAppId()+"&hasPic=1&ydytype=1";
        }
    	// WebPageUtils prepares the activity for this URL before the web view loads it.
    	WebPageUtils.beforeLoadUrl(getActivity(), url);
        webView.loadUrl(url);
    }

	@Override
	public void onJSClick(JSClick jsclick) {
		// Any failure, such as a non-numeric interest id in Long.valueOf, is printed and
		// swallowed.
		try {
			// An index jump opens the community screen; if the click's type is "close", it also
			// finishes the host activity.
			if (jsclick.isIndexJump) {
				BusinessCommunityActivity.invoke(getContext(), jsclick.projectId, jsclick.image(),
						jsclick.getSname(), jsclick.getRegion());
				if ("close".equals(jsclick.getType())) {
					getActivity().finish();
				}

			} else {
				// For an interest group, a logged-in user gets the group chat if the IM service
				// knows the group, or its info page if not; other users are sent to login.
				// handleJump then runs for every click that is not an index jump, interest groups
				// included.
				if (jsclick.isInterestGroup) {
					if (ActivityNavigator.isLogin()) {
						Group mGroup = ImService.getInstance().getGroup(Long.valueOf(jsclick.getInterest_id()));
						if (null == mGroup) {
							ImChatUtil.showGroupInfo(getActivity(),Long.valueOf(jsclick.getInterest_id()),jsclick.getInterest_name());
						} else {
							ImGroupHelper.openGroupChat(getActivity(), mGroup, 0);
						}

					} else {
						LoginLauncher.startLogin(getActivity(), true);
					}
				}
				WebJumpHandler.handleJump(getActivity(), jsclick, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A group list update reloads only a page whose URL contains "getGroupChatLists"; the
			// other action rebuilds the URL through loadPage.
			if ("ACTION_UPDATE_CIRCLE_IMGROUP_LIST".equals(action)){
				long id = intent.getLongExtra("group_id", 0);
				if(url != null && url.contains("getGroupChatLists")){
					webView.reload();
				}
			}else if("com.updatehomeWebview".equals(action)){
				loadPage();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The rebuilt my-community URL contains "&userid", so that page reloads on every resume.
		// When refreshFlag is also 1, it loads twice.
		if (url != null && url.contains("&userid")) {
			loadPage();
		}
		if(refreshFlag == 1) {
			loadPage();
			refreshFlag = 0;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void clickRefresh() {
		// A retry works only once the web view exists and a URL is set.
		if (webView!=null&&url != null) {
			loadPage();
		}
	}
	
}
