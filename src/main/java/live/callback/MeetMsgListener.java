package live.callback;

import com.veldania.priritor.live.model.LiveMeetMsgInfo;

/**
 * Live room listener for meeting chat messages and state changes.
 */
public interface MeetMsgListener extends LiveRoomListener{

    /**
     * 根据收到的消息，刷新聊天列表
     * @param type  消息类型
     */
    void refreshMeetMsgInfoText(String name, String info, String from, LiveMeetMsgInfo obj, int type);

    /**
     * 状态改变后的操作
     * @param description 描述
     * @param currentState    状态
     */
    void onStateChange(int currentState, String description);

}
