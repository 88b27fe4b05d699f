package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (which can't be had here): a sign-in request with its scope and
 * state. WeChat's answer comes back to the app as its entry screen would hand it on.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static final class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
