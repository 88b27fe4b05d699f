package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * Whose profile a screen shows (viewerUid), under which name, and where it was opened from
 * (from: 3 is the chat with that user); srp_id and comment_id name the circle and comment that
 * led there.
 */
public class PersonPageParam implements Serializable {

    /**
     * viewerUid is the id of the user whose profile is shown, not of the user looking at it.
     */
    private long viewerUid;
    private int from;
    private String showName;
    /**
     * srp_id and comment_id have getters only, so they stay null unless filled when the object is
     * built.
     */
    private String srp_id;
    private String comment_id;

    public long getViewerUid() {
        return viewerUid;
    }

    public void setViewerUid(long viewerUid) {
        this.viewerUid = viewerUid;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSrp_id() {
        return srp_id;
    }

    public String getComment_id() {
        return comment_id;
    }
}
