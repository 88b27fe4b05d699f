/*
 * One shared object holds the account. Setters change it in memory only: writeToCache saves it,
 * getCache reloads every field from preferences, and clearCache empties the preferences and then
 * reloads.
 */
package com.veldania.priritor.live.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live module's own account: user id, the sign for the video and IM services, nickname,
 * avatar and identity status, kept in memory and cached in preferences.
 */
public final class MySelfInfo {

    private static final String CACHE = "live_myself_info";
    /**
     * Created on first use inside the synchronized getInstance, so every caller shares this one
     * object. The fields themselves are not guarded.
     */
    private static MySelfInfo instance;

    private String id;
    private String signId;
    private String nickname;
    private String avatar;
    /**
     * There is no setter; only getCache changes this, to the stored value or -1.
     */
    private int idStatus = -1;

    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** 1 verified, 0 not verified, -1 unknown. */
    public int getIdStatus() {
        return idStatus;
    }

    public void writeToCache(Context context) {
        // apply saves in the background. A null string is stored as a removed key, so it reads
        // back as the default null.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("signId", signId).putString("nickname", nickname)
                .putString("avatar", avatar).putInt("idStatus", idStatus).apply();
    }

    public void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        // Every field is overwritten. A missing key yields null, or -1 for idStatus.
        id = sp.getString("id", null);
        signId = sp.getString("signId", null);
        nickname = sp.getString("nickname", null);
        avatar = sp.getString("avatar", null);
        idStatus = sp.getInt("idStatus", -1);
    }

    public void clearCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().apply();
        // apply changes the preferences in memory at once, so this read sees them empty. It resets
        // the strings to null and idStatus to -1.
        getCache(context);
    }
}
