package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the tabs of a circle or search screen (one tab per navigation entry): keeps the
 * activity it is attached to.
 */
public class SRPFragment extends BaseFragment {

    /**
     * This field hides BaseFragment.activity; on attach both are set to the same activity.
     */
    protected Activity activity;
    /** The host's context, the same as context (the name some tabs use). */
    protected Context hostContext;
    /** The host's kind of search ("interest" in a circle), its keyword and srp id. */
    public String type;
    public String keyword;
    public String srpId;
    /** Whether the tab has loaded its first page; the host loads a tab the first time it is selected. */
    public boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /** Loads the tab's first page; a tab with a list overrides it and calls super. */
    public void loadFirstPage() {
        // A subclass calls super first, so the tab counts as loaded before its own loading runs.
        loaded = true;
    }

    /** The error view's "tap to retry": loads the first page again. */
    public void clickRefresh() {
        // Goes through loadFirstPage, so the subclass's override does the actual reload.
        loadFirstPage();
    }
}
