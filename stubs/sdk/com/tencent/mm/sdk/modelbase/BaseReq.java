package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (which can't be had here): the base of a request that the app hands
 * to WeChat.
 */
public abstract class BaseReq {

    public String transaction;
}
