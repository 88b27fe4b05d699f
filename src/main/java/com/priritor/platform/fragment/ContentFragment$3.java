package com.priritor.platform.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.ToastUtil;

import app.net2.NetworkUtils;

/**
 * Item click handler: when offline it only shows a toast; otherwise it marks the item read and
 * hands it to the ListManager.
 */
final class ContentFragment$3 implements AdapterView.OnItemClickListener {
    final ContentFragment fragment;

    ContentFragment$3(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        NetworkUtils.getInstance();
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            ToastUtil.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, 0);
            ToastUtil.show();
        } else if (position <= fragment.adapter.getCount()) {
            BaseListData data = (BaseListData) parent.getAdapter().getItem(
                    position);
            // A null item is skipped, but the transition and the refresh below still run.
            if (data != null) {
                data.setHasRead(true);
                fragment.listManager.onItemClick(data);
            }
            // Applies the left-in/left-out animation to whatever transition the ListManager
            // started.
            fragment.getActivity().overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
            // Redraws the list so the read state set above becomes visible.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
