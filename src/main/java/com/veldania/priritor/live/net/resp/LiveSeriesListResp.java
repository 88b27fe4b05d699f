package com.veldania.priritor.live.net.resp;

/**
 * The reply of a live series list.
 */
public class LiveSeriesListResp {

    /** The notice at the head of a series. */
    public static class LiveNotice {
    }
}
