package com.priritor.platform.module;

/**
 * One entry of the live auth list (70003): the video user (vid) and its auth state (ack).
 */
public class AnXunLiveAuthInfo {

    private String vid;
    /**
     * ack is kept as the raw int and is 0 until set. This class gives its values no meaning.
     */
    private int ack;

    public String getVid() {
        return vid;
    }

    public int getAck() {
        return ack;
    }
}
