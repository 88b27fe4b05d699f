package live.callback;

/**
 * Push stream callbacks. Note that getPushUrl's parameter order is pushUrl, recordId, liveID.
 */
public interface PushListener {
    /**
     * 获取推流地址
     *
     * @param liveID 房间Id
     * @param recordId 直播间录制记录ID
     * @param pushUrl 推流地址
     */
     void getPushUrl(String pushUrl, int recordId, String liveID);

    /**
     * 直播时间
     * @param time 直播时间
     */
     void updateWallTime(long time);

    /**
     * 推流已开始
     */
     void pushHasStart();

    void finishPush();
}
