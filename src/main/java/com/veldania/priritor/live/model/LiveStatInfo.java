/*
 * A figures row of a live list: thumbnail, watch count and charge type. The fields have no setters
 * and are filled from the row's JSON.
 */
package com.veldania.priritor.live.model;

/**
 * A live's figures (invokeType 10004, any viewType but 10001).
 */
public class LiveStatInfo extends BaseDelegatedMod {
    private String liveThumb;
    private int watchCount;

    public String getLiveThumb() {
        return liveThumb;
    }

    public int getWatchCount() {
        return watchCount;
    }

    private int chargeType;

    public int getChargeType() {
        return chargeType;
    }
}
