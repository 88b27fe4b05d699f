package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.module.listmodule.BaseInvoke;

/**
 * Opens what a row or a channel points at: its page, or the community (srp) it names.
 */
public final class InvokeNavigator {

    /** Type of an invoke that opens a community by keyword and srp id. */
    public static final int TYPE_SRP = 0;

    private InvokeNavigator() {
    }

    public static void navigate(Context context, BaseInvoke invoke) {
        if (invoke == null) {
            return;
        }
        // A url wins over a srp id: with both set, the web page opens.
        if (!TextUtils.isEmpty(invoke.getUrl())) {
            ActivityNavigator.openWebPage(context, invoke.getUrl(), "interactWeb");
        } else if (!TextUtils.isEmpty(invoke.getSrpId()) && context instanceof Activity) {
            InCommunityActivity.invoke((Activity) context, invoke.getSrpId(), invoke.getKeyword(),
                    invoke.getInterestName(), "", "", "", 0L);
        }
    }

    /**
     * Opens an invoke given by its type and values; TYPE_SRP takes keyword, srp id (and image).
     * Other types name no screen here and open nothing.
     */
    public static void navigate(int type, Activity activity, String... values) {
        if (type == TYPE_SRP && values.length >= 2) {
            // values[0] is the keyword and values[1] the srp id, the reverse of the argument
            // order; a third value is ignored.
            InCommunityActivity.invoke(activity, values[1], values[0], "", "", "", "", 0L);
        }
    }
}
