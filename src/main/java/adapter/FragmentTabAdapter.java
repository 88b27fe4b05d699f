/*
 * Supplies fragments and tab titles to a ViewPager from two parallel lists: position i takes
 * fragments[i] and titles[i]. The page count comes from titles alone, so fragments needs at least
 * as many entries as titles.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.veldania.priritor.fragment.BaseFragment;

import java.util.List;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (titles == null || titles.size() <= 0) {
            return 0;
        }
        return titles.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and rebuild its pages on
        // each notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
