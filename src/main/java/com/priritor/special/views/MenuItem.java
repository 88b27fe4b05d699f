package com.priritor.special.views;

/**
 * One entry of a MenuPopup: a coin's name, type and id.
 */
public class MenuItem {

    private String coinName;
    private String coinType;
    private String coin_id;

    /**
     * All three are kept as given, null included; there are no setters.
     */
    public MenuItem(String coinName, String coinType, String coin_id) {
        this.coinName = coinName;
        this.coinType = coinType;
        this.coin_id = coin_id;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getCoin_id() {
        return coin_id;
    }
}
