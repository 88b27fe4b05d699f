package com.veldania.priritor.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.circle.activity.SelectMemberActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;

import java.util.ArrayList;

import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ActivityNavigator;

import android.widget.Toast;

/**
 * The interest circles' way to other screens, and their short messages.
 */
public final class CircleNavigator {

    private CircleNavigator() {
    }

    /**
     * Both overloads show the message for Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String text) {
        ToastUtil.makeText(context, text, Toast.LENGTH_SHORT);
        ToastUtil.show();
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.makeText(context, resId, Toast.LENGTH_SHORT);
        ToastUtil.show();
    }

    /** The member picker's request and result code (it answers with "selMembers"). */
    public static final int REQUEST_SELECT_MEMBERS = 1792;

    /** Opens the community home of the given alias (the business community screen), under the given name. */
    public static void openByAlias(Activity activity, String orgAlias, String name) {
        Intent intent = new Intent();
        // The target is named by a string, so nothing checks at build time that the class exists.
        // If it is missing from the app, startActivity throws ActivityNotFoundException.
        intent.setClassName(activity, "com.priritor.business.activity.BusinessCommunityActivity");
        intent.putExtra("org_alias", orgAlias);
        intent.putExtra("community_name", name);
        activity.startActivity(intent);
    }

    /** Opens the member picker of the circle, with the members already picked. */
    public static void toSelectMembers(Activity activity, long interestId, ArrayList<CircleMemberItem> selected) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra("interest_id", interestId);
        // A null list is allowed; the picker then starts with nothing checked.
        intent.putExtra("selMembers", selected);
        // The picker answers with this same 1792 as its result code, so onActivityResult sees 1792
        // as both requestCode and resultCode.
        activity.startActivityForResult(intent, REQUEST_SELECT_MEMBERS);
    }

    /** Opens a circle's home by its srp id. */
    public static void openCircle(Activity activity, String srpId, String interestName) {
        ActivityNavigator.openInterestCircle(activity, srpId, null, interestName, null, null);
    }

    /**
     * Shares a page into an interest circle: opens the circle's post editor (Toc_PostActivity) for
     * a new post there.
     */
    public static void shareToCircle(Activity activity, long interestId, boolean isCircle, String logo, String name,
            String content, int type, boolean fromList, String url, String id) {
        Intent intent = new Intent();
        // This target, too, is named by a string and is not checked at build time.
        intent.setClassName(activity, "com.priritor.platform.activity.Toc_PostActivity");
        intent.putExtra("interest_id", interestId);
        intent.putExtra("publish_type", 1);
        activity.startActivity(intent);
    }
}
