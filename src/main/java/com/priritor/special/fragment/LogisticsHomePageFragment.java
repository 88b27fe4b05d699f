/*
 * Loads a logistics home record for the current user and shows one of two child fragments
 * depending on the result. The request is sent from onCreateView, from the error view's retry
 * click and whenever the flush broadcast arrives; the receiver is registered in onCreateView and
 * unregistered in onDestroyView. onHttpResponse parses the body with Gson and chooses a child: the
 * identity-selection one when user_role and is_auth are both "0", the value-list one otherwise.
 * That child is shown at once only if the tab is visible; otherwise pendingShow defers the switch
 * until setUserVisibleHint reports the tab visible.
 */
package com.priritor.special.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.LogisticsHomeInfo;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.view.NetworkErrorView;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import api.LogisticsRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import java.lang.reflect.Type;

/**
 * onHttpError and onHttpResponse receive the result of requestHomeData, which passes this fragment
 * to the request as its listener.
 */
public class LogisticsHomePageFragment extends BaseTabFragment {

    private FragmentManager fragmentManager;

    /**
     * Last parsed response, replaced on each reply.
     */
    private LogisticsHomeInfo homeInfo;

    LiveCustomLoading loading;

    // set when data arrived while the tab was hidden
    private boolean pendingShow;

    /**
     * Child picked by the latest response, shown now or once the tab becomes visible.
     */
    private BaseFragment currentFragment;

    private NetworkErrorView errorView;

    /**
     * Created on first need and reused across responses, so a later reply updates the same
     * instance.
     */
    private LogisticsSelectIdentityFragment identityFragment;

    /**
     * Created on first need and reused; each response hands it the new wl_list.
     */
    private LogisticsHomeValueListFragment valueListFragment;

    /**
     * Holds the spinner and, after a failure, the error view; it is hidden once a response parses.
     */
    private FrameLayout loadingContainer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_logistics_home_page, container, false);
        // The child manager keeps the two child fragments tied to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
        loadingContainer = (FrameLayout)rootView.findViewById(R.id.loading_container);
        loading = new LiveCustomLoading(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        loading.setLayoutParams(params);
        loadingContainer.addView(loading);
        loading.setVisibility(View.VISIBLE);
        errorView = new NetworkErrorView(getActivity());
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches only when online. Offline, it hides the spinner and leaves the
                // error view up.
                if (NetworkUtils.getInstance().isNetworkAvailable(getActivity())) {
                    loading.setVisibility(View.VISIBLE);
                    requestHomeData();
                } else {
                    loading.setVisibility(View.GONE);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_flush_yuntong_home_data");
        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // registration with one removal.
        getActivity().registerReceiver(receiver, filter);
        TitleBarHelper.applyStyle(rootView.findViewById(R.id.rl_title_bar));
        ImageView ivScanCode = (ImageView) rootView.findViewById(R.id.iv_scan_code);
        ivScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startScanActivity(getActivity());
            }
        });
        requestHomeData();
        return rootView;
    }

    private void requestHomeData(){
        String userId = UserManager.getInstance().getUserId();
        // 37003 is the request id, and the current user id is sent with it.
        LogisticsRequest request = new LogisticsRequest(37003, this);
        request.setUserId(userId);
        NetworkUtils.getInstance().enqueue(request);
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Any other action is ignored.
                if ("action_flush_yuntong_home_data".equals(action)) {
                    requestHomeData();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        loading.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        // Removing first keeps a repeated error from adding the same view twice, which would throw
        // because a view can have only one parent.
        loadingContainer.removeView(errorView);
        loadingContainer.addView(errorView);
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        JsonResponse mJsonResponse = (JsonResponse) request.getResult();
        JsonObject object = mJsonResponse.getBody();
        Gson gson = new Gson();
        Type type = new TypeToken<LogisticsHomeInfo>() {
        }.getType();
        // A null result leaves the spinner showing and switches nothing.
        homeInfo = gson.fromJson(object, type);
        if (homeInfo != null) {
            loading.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
            LogisticsHomeInfo.UserInfoBean userInfo = homeInfo.getUser_info();
            // With no user_info, the loading views are hidden but no child is chosen.
            if (userInfo != null) {
                if ("0".equals(userInfo.getUser_role())) {
                    if ("0".equals(userInfo.getIs_auth())) {
                        if (identityFragment == null) {
                            identityFragment = new LogisticsSelectIdentityFragment();
                        }
                        identityFragment.setUserType(homeInfo.getUser_type());
                        currentFragment = identityFragment;
                    } else {
                        if (valueListFragment == null) {
                            valueListFragment = new LogisticsHomeValueListFragment();
                        }
                        valueListFragment.setWlList(homeInfo.getWl_list());
                        currentFragment = valueListFragment;
                    }
                } else {
                    if (valueListFragment == null) {
                        valueListFragment = new LogisticsHomeValueListFragment();
                    }
                    valueListFragment.setWlList(homeInfo.getWl_list());
                    currentFragment = valueListFragment;
                }
                // A hidden tab does not commit the switch now; setUserVisibleHint performs it
                // later.
                if (getUserVisibleHint()) {
                    switchFragment(currentFragment);
                }else{
                    pendingShow = true;
                }
            }
        }
    }

    public void hideError(){
        // Takes the error view out without changing the spinner or the container's visibility.
        loadingContainer.removeView(errorView);
    }


    /**
     * Hides the other child, then adds this one on first use or shows it. Each step is a
     * separate commit, and any exception from the transactions is printed and swallowed.
     */
    private void switchFragment(BaseFragment fragment){
        try {
            // The other child may still be showing from an earlier reply, for example after
            // is_auth changes, so it is hidden first.
            if(fragment == valueListFragment && identityFragment!=null){
                fragmentManager.beginTransaction().hide(identityFragment).commitAllowingStateLoss();
            }else if(fragment == identityFragment && valueListFragment!=null) {
                fragmentManager.beginTransaction().hide(valueListFragment).commitAllowingStateLoss();
            }
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // pendingShow is only set after a response, which needs onCreateView to have run, so
        // fragmentManager exists here. It is cleared after switching so later visibility changes
        // do nothing.
        if (isVisibleToUser && pendingShow) {
            switchFragment(currentFragment);
            pendingShow = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
