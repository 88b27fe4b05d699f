package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * The WeChat account that a WeChat sign-in hands back.
 */
public class WeiXinUserInfo implements Serializable {

    /**
     * unionid is WeChat's id for one person across all the apps of one developer account.
     */
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
