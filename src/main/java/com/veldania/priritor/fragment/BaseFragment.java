package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.veldania.priritor.ui.LoadingHelper;

import app.net2.ApiCallback;
import app.net2.HttpResponse;

/**
 * Base of the app's fragments: keeps the context it is attached to, and is the listener of the
 * requests it sends (subclasses override the callbacks they need).
 */
public class BaseFragment extends Fragment implements ApiCallback {

    protected Context context;
    /** The activity it is attached to. */
    protected Activity activity;
    /** The loading state of the fragment's page, where the subclass shows one. */
    protected LoadingHelper loadingView;
    /** The dispatcher of its requests, and the loader of its pictures, where the subclass sets them. */
    protected app.net2.NetworkUtils httpCenter;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set again on every attach, so context follows the latest host; nothing here clears it on
        // detach.
        this.context = context;
        // activity stays null when the context is not an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
    }

    @Override
    public void onHttpError(HttpResponse request) {
    }
}
