package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveHttpCallback;
import com.veldania.priritor.live.net.LiveHttpResponse;
import com.veldania.priritor.live.net.resp.LiveGetSignResp;

/**
 * The user's sign for the video and IM services (1006): user id and whether it is asked again
 * after a failed login (1) or not (0). The reply body is a LiveGetSignResp.
 */
public final class GetSignRequest extends LiveHttpResponse {

    public GetSignRequest(int reqCode, LiveHttpCallback callback) {
        super(reqCode, callback);
    }

    @Override
    public String getUrl() {
        return "live/user.sign.groovy";
    }

    /**
     * Call before sending. Calling it again replaces both values, because the keys repeat.
     */
    public void setParams(String userId, int isInAuthSig) {
        addParam("userId", userId);
        addParam("isInAuthSig", String.valueOf(isInAuthSig));
    }

    @Override
    public BaseResponse parseResponse(String json) throws Exception {
        BaseResponse response = super.parseResponse(json);
        // Only the body is mapped. The result's envelope fields keep their defaults (status 200,
        // hasMore false). A missing body gives null.
        return response == null ? null : gson.fromJson(response.getBodyElement(), LiveGetSignResp.class);
    }
}
