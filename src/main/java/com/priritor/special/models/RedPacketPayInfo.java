package com.priritor.special.models;

/**
 * Reply of 38002: the paid red packet's wishes and name.
 */
public class RedPacketPayInfo {

    /**
     * Both stay null if never filled.
     */
    private String wishes;
    private String redPacketName;

    public String getWishes() {
        return wishes;
    }

    public String getRedPacketName() {
        return redPacketName;
    }
}
