package com.veldania.priritor.im.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.ac.AnXunIMChatActivity;
import com.veldania.priritor.im.services.ImService;

import messagedb.MessageDbHelper;

/**
 * Chat actions that the profile and web pages offer.
 */
public final class ImChatUtil {

    /**
     * Static helpers only, so no instances are made.
     */
    private ImChatUtil() {
    }

    /**
     * A group the user has not joined, so it has no chat here: its name is shown, and joining is
     * done on the group's page.
     */
    public static void showGroupInfo(Activity activity, long groupId, String groupName) {
        Toast.makeText(activity, groupName, Toast.LENGTH_SHORT).show();
    }

    /** The relation to a user in IM: 2 when the user is a stored contact (a friend), else 0. */
    public static int getImStatus(long userId) {
        Contact contact = ImService.getInstance().getContact(userId);
        // Only whether a contact is stored locally counts. The contact's own fields are not
        // checked.
        return contact == null ? 0 : 2;
    }

    /** The relation to a user whose page is shown: 3 on one's own page, else the IM relation. */
    public static int getRelation(long userId) {
        // The user's id is compared with the signed-in id by its decimal text. When no one is
        // signed in, nothing matches and the IM relation is used.
        return String.valueOf(userId).equals(com.veldania.priritor.utils.UserManager.getInstance().getUserId())
                ? 3 : getImStatus(userId);
    }

    /** The chat with a user (chat type 0). */
    public static void startChat(Activity activity, long userId) {
        // Nothing opens for other activities, because invoke takes a BaseActivity.
        if (activity instanceof BaseActivity) {
            AnXunIMChatActivity.invoke((BaseActivity) activity, 0, userId);
        }
    }

    /**
     * Does exactly what startChat does.
     */
    public static void sendMessage(Activity activity, long userId) {
        startChat(activity, userId);
    }

    /** A stranger: the chat opens with a greeting, which asks to become friends. */
    public static void addFriend(Activity activity, long userId) {
        // Built by hand instead of through invoke so that the say-hello action can go in. Target
        // type 0 is the single chat, as in startChat.
        Intent intent = new Intent(activity, AnXunIMChatActivity.class);
        intent.putExtra("TARGET_TYPE", 0);
        intent.putExtra("TARGET_ID", userId);
        intent.putExtra(AnXunIMChatActivity.KEY_ACTION, AnXunIMChatActivity.ACTION_SAY_HELLO);
        activity.startActivity(intent);
    }

    /** Asks for a new remark of the friend and stores it. */
    public static void renameFriend(final Activity activity, final long userId) {
        final EditText input = new EditText(activity);
        Contact contact = ImService.getInstance().getContact(userId);
        if (contact != null) {
            // Starts from the current remark. With no stored contact, the field starts empty.
            input.setText(contact.getRemark());
        }
        new AlertDialog.Builder(activity).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, so what the user typed is stored,
                        // an empty text included.
                        MessageDbHelper.getInstance(activity).updateContactRemark(userId, input.getText().toString());
                    }
                }).show();
    }

    /** Removes the friend; from 3 means the profile was opened from the chat, which then closes too. */
    public static void deleteFriend(Activity activity, long userId, int from) {
        // The contact is removed from the store before this screen closes.
        MessageDbHelper.getInstance(activity).deleteContact(userId);
        activity.finish();
    }
}
