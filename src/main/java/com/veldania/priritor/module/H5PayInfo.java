package com.veldania.priritor.module;

/**
 * The pay information of an order (reply 250012): a web pay page when alipay_type is 1, and whether
 * the platform has already settled it.
 */
public class H5PayInfo {

    /**
     * There are no setters, so these fields change only by reflection, as when a JSON reply is
     * read in. A key missing from the reply leaves its int at 0.
     */
    private int code;
    private int alipay_type;
    private String url;
    private int plat_pay_status;

    public int getCode() {
        return code;
    }

    public int getAlipay_type() {
        return alipay_type;
    }

    public String getUrl() {
        return url;
    }

    public int getPlat_pay_status() {
        return plat_pay_status;
    }
}
