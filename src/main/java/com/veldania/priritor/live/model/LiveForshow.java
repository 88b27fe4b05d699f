package com.veldania.priritor.live.model;

/**
 * A coming or replayed show (invokeType 10002 and 10005).
 */
public class LiveForshow extends BaseDelegatedMod {
    /**
     * Unlike the forecast and figure rows, this row has no chargeType.
     */
    private String liveThumb;
    private int watchCount;

    public String getLiveThumb() {
        return liveThumb;
    }

    public int getWatchCount() {
        return watchCount;
    }
}
