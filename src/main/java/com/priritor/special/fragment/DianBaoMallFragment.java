/*
 * Builds a mall tab whose header holds a scan button, two navigation entries and a search box, and
 * whose body is a DianBaoMallMainFragment placed into content_layout as a child fragment. Every
 * header tap goes through the single onClick switch. The search box asks that child fragment for
 * its search URL and opens the URL in SrpWebViewActivity.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.business.activity.BusinessSnsActivity;
import com.zaipingshan.R;
import com.veldania.priritor.activity.ScaningActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.utils.ActivityNavigator;

public class DianBaoMallFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Created once per instance in onCreateView, and onClick reads it for the search URL, so
     * search needs onCreateView to have run first.
     */
    private DianBaoMallMainFragment mainFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mallLayout = View.inflate(s, R.layout.fragment_tab_dianbao_mall, null);
        mallLayout.findViewById(R.id.ll_sacn).setOnClickListener(this);
        mallLayout.findViewById(R.id.ll_jiaoliu).setOnClickListener(this);
        mallLayout.findViewById(R.id.ll_shequn).setOnClickListener(this);
        mallLayout.findViewById(R.id.input_bg_view).setOnClickListener(this);
        // Skips the child transaction when the view is rebuilt for the same instance, so the child
        // is not replaced by a second copy.
        if (mainFragment == null) {
            mainFragment = new DianBaoMallMainFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content_layout, mainFragment);
            transaction.show(mainFragment);
            transaction.commit();
        }
        return mallLayout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.input_bg_view:
                String dianbaoSearchUrl = mainFragment.getSearchUrl();
                // A null or empty URL makes the tap do nothing.
                if(!TextUtils.isEmpty(dianbaoSearchUrl)){
                    Intent slideIntent = new Intent(getActivity(), SrpWebViewActivity.class);
                    // The extras carry the URL, a no-share flag of "1" and a fixed page title.
                    slideIntent.putExtra("source_url", dianbaoSearchUrl);
                    slideIntent.putExtra("no_share","1");
                    slideIntent.putExtra("web_center_title", "搜索");
                    startActivity(slideIntent);
                }
                break;
            case R.id.ll_sacn:
                Intent intent = new Intent(getActivity(), ScaningActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_jiaoliu:
                ActivityNavigator.openJs((Context) getActivity(), (JSClick) null, 3);
                break;
            case R.id.ll_shequn:
                BusinessSnsActivity.invoke(s, 0);
                break;
            default:
                break;
        }
    }
}
