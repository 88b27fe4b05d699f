package com.veldania.priritor.live.model;

/**
 * A live room now on air (invokeType 10000).
 */
public class LiveListInfo extends BaseDelegatedMod {
    private String liveThumb;
    /**
     * The watch count sits in the nested room, not on the row. It is null when the reply has no
     * room.
     */
    private LiveRoom liveRoom;

    /** The room of the live: how many watch it. */
    public static class LiveRoom {
        private int watchCount;

        public int getWatchCount() {
            return watchCount;
        }
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }
}
