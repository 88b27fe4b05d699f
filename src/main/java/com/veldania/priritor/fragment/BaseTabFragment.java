package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.ui.LoadingHelper;

/**
 * Base of the fragments that the main screen shows as tabs. {@code s} is the activity it is
 * attached to.
 */
public class BaseTabFragment extends BaseFragment {

    protected Activity s;
    /** The same activity, under the name that other tabs use. */
    protected Activity hostActivity;
    /**
     * This field hides BaseFragment.imageLoader; code that sees the fragment as a BaseFragment
     * reads the other field.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** The loading state of the tab's page, where the tab shows one. */
    protected LoadingHelper loadingHelper;

    @Override
    public void onAttach(Context context) {
        // super runs first, so context and BaseFragment.activity are set before s and
        // hostActivity.
        super.onAttach(context);
        if (context instanceof Activity) {
            s = (Activity) context;
            hostActivity = s;
        }
    }

    /** Reloads the tab's data; the host calls it when the tab is tapped again. */
    public void refresh() {
    }

    /** Loads the tab's data (the tabs that load on demand override it). */
    public void loadData() {
    }

    /** Told when the user first scrolls the tab's list away from its top (tabs that react override it). */
    public void onListScrollDown() {
    }
}
