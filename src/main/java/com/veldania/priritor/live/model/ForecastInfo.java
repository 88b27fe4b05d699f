/*
 * A forecast row of a live list, with its thumbnail, watch count and charge type. There are no
 * setters; the row reader fills the fields from JSON.
 */
package com.veldania.priritor.live.model;

/**
 * A forecast (invokeType 10004, viewType 10001).
 */
public class ForecastInfo extends BaseDelegatedMod {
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
