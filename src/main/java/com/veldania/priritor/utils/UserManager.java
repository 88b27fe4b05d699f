package com.veldania.priritor.utils;

import com.google.gson.Gson;
import com.veldania.priritor.module.User;

/**
 * The current user, kept in the settings as JSON; a guest User until one is saved. Each
 * getUser() reads a fresh copy: a change to it counts once it is saved.
 */
public final class UserManager {

    private static final String KEY_USER = "current_user";

    private static UserManager instance;

    private final Gson gson = new Gson();

    /**
     * Synchronized so that two threads asking first at the same time still end up with one
     * instance.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser() {
        String json = PreferenceUtils.getString(KEY_USER, null);
        // With no saved JSON a new guest User is built. Each call parses afresh, so read getUser()
        // once when several fields are needed.
        return json == null ? new User() : gson.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        PreferenceUtils.putString(KEY_USER, gson.toJson(user));
    }

    public String getUserId() {
        // Like every getter below, this reads and parses the settings again on each call.
        return String.valueOf(getUser().userId());
    }

    public String getToken() {
        return getUser().token();
    }

    public String getUserName() {
        return getUser().userName();
    }

    /** The name the user shows to others. */
    public String getNickname() {
        return getUser().name();
    }

    /** The id that this device's user has as a guest (the same id until a login replaces the user). */
    public String getGuestId() {
        // Gives the same value as getUserId, so it changes as soon as another user is saved.
        return getUserId();
    }

    public String getUserImage() {
        return getUser().image();
    }

    public String getUserType() {
        return getUser().userType();
    }

    public String getChannelId() {
        return getUser().getChannelId();
    }

    public String getChannelFlag() {
        return getUser().getChannelFlag();
    }
}
