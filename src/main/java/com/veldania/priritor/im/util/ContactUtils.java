package com.veldania.priritor.im.util;

import android.text.TextUtils;

import com.tuita.sdk.im.db.module.Contact;

/**
 * How a contact is named on screen: the remark the user gave, else the contact's nick name.
 */
public final class ContactUtils {

    /**
     * A null or empty remark falls back to the nick name. contact must not be null.
     */
    public static String getDisplayName(Contact contact) {
        return TextUtils.isEmpty(contact.getRemark()) ? contact.getNick_name() : contact.getRemark();
    }
}
