package live.callback;

import com.veldania.priritor.live.model.LiveRecordCommentListInfo;

import java.util.ArrayList;

/**
 * @ClassName CommentListener.java
 */
public interface CommentListener {
    /**
     * 更新评论信息
     * @param newCommentList 评论表
     */
    void setNewCommentList(ArrayList<LiveRecordCommentListInfo> newCommentList);

    /**
     * 关注主播
     * @param followFrom 来源
     * @param hostName 主播名
     */
    void followHost(String followFrom, String hostName);

}
