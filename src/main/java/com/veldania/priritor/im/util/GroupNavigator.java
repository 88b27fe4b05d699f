package com.veldania.priritor.im.util;

import android.app.Activity;
import android.content.Intent;

import com.tuita.sdk.im.db.module.Group;
import com.veldania.priritor.im.ac.NewGroupDetailsActivity;

/**
 * Ways out of a group chat: back to the list of chats, or on to the group's details.
 */
public final class GroupNavigator {

    /** The chat screen closes; the list of chats is the screen below it. */
    public static void backToList(Activity activity) {
        activity.finish();
    }

    /**
     * group must not be null, and only its id is sent. The extra keys must match the ones
     * NewGroupDetailsActivity reads, so renaming a key here needs the same change there.
     */
    public static void openGroupDetails(Activity activity, Group group, int bindType, String openInvite,
                                        String openCheck, String entryCondition, String orgAlias,
                                        String aliasName, String role) {
        Intent intent = new Intent(activity, NewGroupDetailsActivity.class);
        intent.putExtra("group_id", group.getGroup_id());
        intent.putExtra("bind_type", bindType);
        intent.putExtra("open_invite", openInvite);
        intent.putExtra("open_check", openCheck);
        intent.putExtra("entry_condition", entryCondition);
        intent.putExtra("org_alias", orgAlias);
        intent.putExtra("alias_name", aliasName);
        intent.putExtra("role", role);
        activity.startActivity(intent);
    }
}
