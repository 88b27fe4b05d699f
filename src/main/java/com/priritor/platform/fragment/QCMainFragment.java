/*
 * Builds a two-page screen: a ViewPager holds a QCFocusFragment at index 0 and a QCDynamicFragment
 * at index 1, with two radio tabs kept in step with the pager in both directions. Tab clicks move
 * the pager, and page changes check the child of tabGroup at the same index, so the tab group's
 * child order must match the fragment list order. When the view is created it opens on page 1 and
 * enqueues a settings request with id 40001. onHttpResponse routes that reply to cricleSet.
 * refresh forwards to the current page only when that page is the focus fragment.
 */
package com.priritor.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.priritor.business.models.BusinessConfigBean;
import com.priritor.platform.activity.BusinessTopicSendActivity;
import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.activity.MainAppCompatActivity;
import com.zaipingshan.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.request.AppSetInfoRequest;
import app.util.AppUtils;

import resource.LayoutResolver;

/**
 * 互动圈 - 碎片 Fragment，包含 关注 动态 两个页面
 */
public class QCMainFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager pager;                            // pager
    private RadioButton focusTab, dynamicTab;           // 关注 动态
    private View tabIndicatorLine;                      // Tab按钮下边的指示线
    private Button[] tabButtons;                        // 用RadioButton做的Tab栏
    private ImageView joinButton;
    private ViewGroup tabGroup;                         // tabGroup
    /**
     * Shared by the adapter and refresh: refresh indexes it with the pager's current item, so its
     * order must stay the adapter's page order.
     */
    ArrayList<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    float scrollOffset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the join button can start the login flow from the host activity.
        hostActivity = getActivity();
        View view = inflater.inflate(LayoutResolver.resolve(R.layout.qc_main_head), container, false);

        pager = (ViewPager) view.findViewById(R.id.qcviewpager);
        // Registers this fragment's own onPageSelected, which checks the tab matching each newly
        // selected page.
        pager.addOnPageChangeListener(this);
        // 初始化 Tab
        focusTab = (RadioButton) view.findViewById(R.id.tab1);
        dynamicTab = (RadioButton) view.findViewById(R.id.tab2);
        tabIndicatorLine = view.findViewById(R.id.imformation_viewpager_line);
        tabButtons = new Button[]{
                focusTab,
                dynamicTab,
        };
        // Its children are looked up by page index and cast to RadioButton, so the child at each
        // page position must be that page's tab.
        tabGroup = (ViewGroup) view.findViewById(R.id.tab_rg);
        focusTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);

        // 生成两个fragment
        fragments = new ArrayList<Fragment>();
        PreferenceUtils.getInstance();
        PreferenceUtils.putString("KEY_SAVE_CITY_APPNAME", "");

        // Position 0 in the pager; tab1 clicks and refresh both depend on this being the focus
        // page.
        fragments.add(QCFocusFragment.newInstance(2, 0L, 0));
        fragments.add(QCDynamicFragment.newInstance());

        // The child fragment manager is used because the pages are nested inside this fragment.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                ((RadioButton) tabGroup.getChildAt(arg0)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        joinButton = (ImageView) view.findViewById(R.id.joinsns);
        joinButton.setOnClickListener(this);

        FragmentActivity fa = getActivity();
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.button_back);
        // Inside the two main activities the back button is hidden; anywhere else it is shown and
        // routed to onClick, which calls onBackPressed.
        if (fa instanceof MainActivity || fa instanceof MainAppCompatActivity) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this);
        }

        // Opens on the dynamic page (index 1), with its tab checked to match.
        dynamicTab.setChecked(true);
        pager.setCurrentItem(1);
        // 圈子设置: the reply (40001) sets the tab titles and the join button
        AppSetInfoRequest appsetReq = new AppSetInfoRequest(40001, this);
        appsetReq.fillAppSetParams(AppUtils.getAppEnglishName());
        NetworkUtils.getInstance().enqueue(appsetReq);
        return view;
    }

    /**
     * 设置Tab标题，并按圈子设置和用户角色显示发布按钮
     */
    private void cricleSet(HttpResponse response) {
        // The result is assumed to be a BusinessConfigBean. A null config or missing app set info
        // leaves the tab titles and the button untouched.
        BusinessConfigBean config = (BusinessConfigBean) response.getResult();
        if (config != null && config.getAppsetinfo() != null) {
            focusTab.setText(config.getAppsetinfo().getZsorg_name());
            dynamicTab.setText(config.getAppsetinfo().getMyzsorg_name());
            int isCreate = config.getAppsetinfo().getIs_create();
            // A config with app set info but no user info gets role 0, which never shows the
            // publish button.
            int role = config.getUserinfo() != null ? config.getUserinfo().getRole() : 0;
            // Is_create picks the roles that may publish: 1 allows roles 1 to 5, and 2 allows
            // roles 3 to 5. For example, is_create 2 with role 2 matches nothing. The button is
            // only ever made visible here and never hidden, so in every other case its visibility
            // is whatever the layout gave it.
            if (isCreate == 1) {
                if (role == 1
                        || role == 2
                        || role == 3
                        || role == 4
                        || role == 5) {
                    joinButton.setVisibility(View.VISIBLE);
                }
            } else if (isCreate == 2) {
                if (role == 3
                        || role == 4
                        || role == 5) {
                    joinButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onHttpResponse(HttpResponse response) {
        // The base class handles the response first; only request 40001 gets extra handling here.
        super.onHttpResponse(response);
        switch (response.getRequestId()) {
            case 40001:
                cricleSet(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:// 返回
                getActivity().onBackPressed();
                break;
            case R.id.tab1:
                // 关注
                pager.setCurrentItem(0);
                break;
            case R.id.tab2:
                // 动态
                pager.setCurrentItem(1);
                break;
            case R.id.joinsns:
                // 加入社群
                if (!ActivityNavigator.isLoggedIn()) {
                    LoginLauncher.startLogin(hostActivity, true);
                } else {
                    Intent intent = new Intent(getContext(), BusinessTopicSendActivity.class);
                    intent.putExtra("interest_id", Long.parseLong("20305"));
                    intent.putExtra("srp_id", "babaa572de56c47bcd670adfb66ed974");
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Maps each pager position directly to the same index in the list it was given. The page count
     * is that list's size.
     */
    final class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public final Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        ((RadioButton) tabGroup.getChildAt(arg0)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void refresh() {
        super.refresh();
        // If refresh runs before onCreateView, fragments and pager are still null. The exception
        // is printed rather than propagated.
        try {
            Fragment current = fragments.get(pager.getCurrentItem());
            // Only the focus page has a refresh action; on the dynamic page this does nothing
            // beyond super.refresh().
            if (current instanceof QCFocusFragment) {
                ((QCFocusFragment) fragments.get(pager.getCurrentItem())).clickRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
