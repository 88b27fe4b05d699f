package com.veldania.priritor.live.net;

/**
 * Listener of one live request: the live RequestDispatcher calls these on the main thread.
 */
public interface LiveHttpCallback {

    void onHttpResponse(LiveHttpResponse response);

    /**
     * getResponse() now holds the error envelope, not a parsed result.
     */
    void onHttpError(LiveHttpResponse response);
}
