package com.veldania.priritor.ui;

import android.app.Activity;
import android.view.View;

/**
 * The loading state of a list page shown in the given view: loading when made, then hidden, empty
 * or "no network"; a tap on the empty or error text asks the listener to retry.
 */
public class LoadingView {

    public interface LoadingListener {
        void onRetry();
    }

    private final LoadingHelper helper;
    public boolean showing;
    public LoadingListener listener;

    public LoadingView(Activity activity, View view) {
        helper = new LoadingHelper(activity, view);
        helper.setRetryListener(new LoadingHelper.LoadingRetryListener() {
            @Override
            public void clickRefresh() {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        helper.showLoading();
        showing = true;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void hide() {
        helper.hideLoading();
        showing = false;
    }

    public void showNetworkError() {
        helper.showNetError();
        showing = true;
    }

    public void showEmpty() {
        helper.showNoData();
        showing = true;
    }
}
