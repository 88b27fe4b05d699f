package com.veldania.priritor.module;

/**
 * The pre-generated order of the cashier (reply 250017): whether it was made, and how its amount is
 * split between the own coin, the alliance coin and RMB.
 */
public class PayOrderInfo {

    private boolean code;
    /**
     * The three shares are floats, so adding them back can differ from a decimal total by a
     * rounding error.
     */
    private float benbi_amount;
    private float lmb_amount;
    private float rmb_amount;

    public boolean isCode() {
        return code;
    }

    public float getBenbi_amount() {
        return benbi_amount;
    }

    public float getLmb_amount() {
        return lmb_amount;
    }

    public float getRmb_amount() {
        return rmb_amount;
    }
}
