package com.veldania.priritor.module;

/**
 * Which coin ways the cashier offers (reply 250010): the own coin ("1" in ratestatus) with its logo
 * and name, and the alliance coin ("1" in stbstatus).
 */
public class GetPayWayStatus {

    private int code;
    /**
     * Compared as text. A missing field is null, which is not "1", so that way stays off.
     */
    private String ratestatus;
    private String coinlogo;
    private String coinname;
    /**
     * The same rule applies: only "1" offers the alliance coin.
     */
    private String stbstatus;

    public int getCode() {
        return code;
    }

    public String getRatestatus() {
        return ratestatus;
    }

    public String getCoinlogo() {
        return coinlogo;
    }

    public String getCoinname() {
        return coinname;
    }

    public String getStbstatus() {
        return stbstatus;
    }
}
