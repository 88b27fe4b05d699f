package com.veldania.priritor.module;

/**
 * The cashier's coin settings (reply 250014): balances, the share of an order each coin may pay
 * (percent), the exchange rates, the pay type (1 mixed, 2 one way in full) and the order channel.
 */
public class PaySettingInfo {

    private String coin_name;
    private float ben_balance;
    private float lmb_balance;
    /**
     * lmb and ben_b are percent shares. For example, ben_b 30 on a 200 order lets the own coin pay
     * at most 60.
     */
    private float lmb;
    private float ben_b;
    private float lmb_ex;
    private float ben_b_ex;
    private String make_channel;
    /**
     * paytype is text, so compare it with "1" or "2" as strings, not as numbers.
     */
    private String paytype;
    private String pfappname;

    public String getCoin_name() {
        return coin_name;
    }

    public float getBen_balance() {
        return ben_balance;
    }

    public float getLmb_balance() {
        return lmb_balance;
    }

    public float getLmb() {
        return lmb;
    }

    public float getBen_b() {
        return ben_b;
    }

    public float getLmb_ex() {
        return lmb_ex;
    }

    public float getBen_b_ex() {
        return ben_b_ex;
    }

    public String getMake_channel() {
        return make_channel;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPfappname() {
        return pfappname;
    }
}
