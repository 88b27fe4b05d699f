/*
 * Callback contract through which the live room reports events to its screen: member joins and
 * quits, chat, like and follow updates, admin and silence changes, gifts, recording and streaming
 * results, forced end, and the host leaving and returning. Every method is abstract, so an
 * implementer must provide each one.
 */
package live.callback;

import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.RewordVeldaNiaBi;
import com.veldania.priritor.live.model.SynchronizeInfo;

import java.util.List;

/**
 * Some signatures match other callback interfaces: receiveGift in GiftMemberListener, followHost
 * in CommentListener, forceEnd in LiveTimeListener and synchronizeInfo in SyncListener. A class
 * implementing both interfaces of a pair satisfies it with one method.
 */
public interface LiveRoomListener {
    /**
     * 准备退房
     */
    public void readyToQuit();

    /**
     * 更新当前进入直播的成员
     */
    public void memberJoin(String id, String headImage, String name);

    /**
     * 更新当前退出直播的成员
     */
    public void memberQuit(String id, String headImage);

    /**
     * 更新评论信息
     */
    public void refreshUI(String id);

    /**
     * 聊天列表
     */
    public void refreshInfoText(String name, String id, String info, int type);


    /**
     * Carries an operation string, the sending user's id and a show flag.
     */
    public void refreshThumbUp(String operation, String fromUserId, boolean isShow);

    /**
     * 是否显示流的View
     */
    public void showVideoView(boolean isShow, String liveId);
    /**
     * 取消邀请视图
     */
    public void cancelInviteView(String id);

    /**
     * Takes no arguments, unlike followHost below, which receives an id and a name.
     */
    public void doFollowHost();

    /**
     * 关注主播
     */
    public void followHost(String id, String name);

    /**
     * 强制结束直播
     */
    void forceEnd(boolean isSucc);

    /**
     * 流丢失过大
     */
    void lossRateHigh(int liveId);
    /**
     * 根据收到的消息，刷新聊天列表
     */
    void refreshText(String text, String id, String image);

    /**
     * 展示邀请对话框
     */
    public void showInviteDialog();
    /**
     * 隐藏邀请对话框
     */
    public void hideInviteDialog();
    /**
     * 设置自己变为管理员或者普通会员
     *
     * @param isAdmin  是否为管理员
     * @param liveType 直播类型
     */
    void setAdmin(boolean isAdmin, int liveType);

    /**
     * 设置禁言状态
     *
     * @param isSilence 是否禁言
     */
    void setSilence(boolean isSilence);

    /**
     * 成员禁言
     *
     * @param memberId 成员id
     */
    void memberSilence(String memberId);

    /**
     * 成员禁言或管理员变更
     */
    void memberAdmin(LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo);

    /**
     * 接收到礼物
     *
     * @param isSelf  是否是本人
     * @param userMsg 礼物详细信息
     */
    void receiveGift(boolean isSelf, GiftWithUerInfo userMsg);

    void rewordVeldaNiaBi(RewordVeldaNiaBi rewordVeldaNiaBi);

    /**
     * Unlike startRecordCallback, this result carries a list of strings along with the success
     * flag.
     */
    void stopRecordCallback(boolean isSucc, List<String> recordList);

    void startRecordCallback(boolean isSucc);

    /**
     * 停止推流成功
     */
    void stopStreamSucc();

    /**
     * hostBack and hostLeave share the same two String parameters; isSelf is a String here, not a
     * boolean.
     */
    void hostBack(String isSelf, String displosame);

    void synchronizeInfo(SynchronizeInfo info);

    void hostLeave(String isSelf, String displosame);
}
