package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.net.BaseResponse;

/**
 * Reply of the sign request (1006): the user's sign for the video and IM services.
 */
public class LiveGetSignResp extends BaseResponse {

    /**
     * Null when the reply body has no signId.
     */
    private String signId;

    public String getSignId() {
        return signId;
    }
}
