package com.priritor.platform.module;

/**
 * Reply of the WeChat bind request (2029): the bind state of the account, in info.
 */
public class BindWeixinStatus {

    /**
     * Null until set. Every bind field lives in it, so check it first.
     */
    private BindInfo info;

    public BindInfo getInfo() {
        return info;
    }

    public static class BindInfo {

        /**
         * An int flag as the reply gives it, not a boolean.
         */
        private int isthirdbind;
        private String thirdUid;
        private String nickName;

        public int getIsthirdbind() {
            return isthirdbind;
        }

        public String getThirdUid() {
            return thirdUid;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
