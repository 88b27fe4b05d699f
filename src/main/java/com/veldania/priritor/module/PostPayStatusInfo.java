package com.veldania.priritor.module;

/**
 * The reply to a coin payment (250011): the stream whose confirm page is opened, or a message.
 */
public class PostPayStatusInfo {

    /**
     * code says whether stream_id or msg applies; a missing code reads as 0.
     */
    private int code;
    private String stream_id;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getMsg() {
        return msg;
    }
}
