/*
 * Callback for room lifecycle results: entering, quitting and IM-room entry report an error code
 * plus an inviter flag.
 */
package live.callback;

public interface RoomEventListener {
    /**
     * 进入房间失败。
     */
    void enterRoomFiled(int errorCode);

    /**
     * 进入房间结束
     */
    void enterRoomComplete(int errorCode, boolean isInviter);

    /**
     * 退出房间结束
     */
    void quiteRoomComplete(int errorCode, boolean isInviter);

    /**
     * 进入IM房间结束
     */
    void enterIMRoomComplete(int errorCode, boolean isInviter);

    /**
     * Member events take arrays of ids, so one call may report several members.
     */
    void memberJoinLive(String[] ids);

    void alreadyInLive(String[] id);

    void memberQuiteLive(String[] id);

    void leaveRoom(boolean isFinish);
}
