/*
 * Callback that supplies the live duration in seconds and ends the live.
 */
package live.callback;

public interface LiveTimeListener {

    /**
     * 获取直播时间
     */
    public long getSecond();
    /**
     * 结束直播
     */
    public void forceEnd(boolean isSucc);
}
