package live.callback;

import com.veldania.priritor.live.model.SynchronizeInfo;

/**
 * Receives synced user info, room member counts and forced live ends.
 */
public interface SyncListener {

    /**
     * 同步信息
     * @param info 同步个人信息
     */
    void synchronizeInfo(SynchronizeInfo info);

    /**
     * 进房人数更新
     * @param num 人数
     */
    void doMemberIn(int num);

    boolean isAlreadyExits();

    /**
     * 强制结束直播
     */
    void forceEndLive(int num);
}
