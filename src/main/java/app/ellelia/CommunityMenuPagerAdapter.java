/*
 * Builds one pager page per menu entry, creating every fragment up front in the constructor and
 * keeping them in a list parallel to the entries. FragmentStatePagerAdapter then asks getItem for
 * a position, which returns the pre-built fragment at that index. Each entry's title becomes its
 * tab title.
 */
package app.ellelia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.priritor.business.models.BusinessDynamicListBean;
import com.priritor.platform.fragment.PlatformSystemRecommendFragmentV2;
import com.priritor.special.fragment.CCCommunityMenuDynamicFragment;
import com.priritor.special.fragment.CCCommunityMenuWebFragment;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.GroupKeywordItem;
import com.veldania.priritor.module.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构圈菜单适配器
 *
 */
public final class CommunityMenuPagerAdapter extends FragmentStatePagerAdapter {

    private List<HomeBallBean> dataList;
    private List<BaseFragment> fragments;

    /**
     * The same itemBeans object is handed to every "orgDynamic" page; list is read right away, so
     * it must not be null.
     */
    public CommunityMenuPagerAdapter(FragmentManager fm, List<HomeBallBean> list, BusinessDynamicListBean itemBeans) {
        super(fm);
        // 绑定数据
        dataList = list;
        // 绑定frag
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HomeBallBean itemBean = list.get(i);
            // Only the "orgDynamic" category gets the dynamic fragment, fed the shared itemBeans;
            // a "news" channel gets its news list; every other entry becomes a web page built from
            // its own entry.
            if (TextUtils.equals(itemBean.getCategory(), "orgDynamic")) {
                fragments.add(CCCommunityMenuDynamicFragment.newInstance(itemBeans));
            } else if (TextUtils.equals(itemBean.getCategory(), "news")) {
                fragments.add(PlatformSystemRecommendFragmentV2.newInstance(new GroupKeywordItem(itemBean.getUrl(), itemBean.getTitle())));
            } else {
                fragments.add(CCCommunityMenuWebFragment.newInstance(itemBean));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from dataList while getItem reads fragments; the two match only because
        // the constructor adds exactly one fragment per entry and this class never changes either
        // list afterward.
        return dataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position).getTitle();
    }

}
