/*
 * Carries the payment options of a red packet: a list of CionInfo coins, each with a name,
 * balance, type and id, plus flag strings. The flags are strings, not booleans, so callers compare
 * their text.
 */
package com.priritor.special.models;

import java.util.List;

/**
 * Reply of 38004: the coins a red packet can be paid in, and the user's balances.
 */
public class RedPacketTypeInfo {

    private String haspass;
    private String stb_isopen;
    private String jfb_isopen;
    private List<CionInfo> info;

    public List<CionInfo> getInfo() {
        return info;
    }

    public void setHaspass(String haspass) {
        this.haspass = haspass;
    }

    public String getStb_isopen() {
        return stb_isopen;
    }

    public String getJfb_isopen() {
        return jfb_isopen;
    }

    public static class CionInfo {
        private String name;
        /**
         * The balance is a string, kept as given with no parsing.
         */
        private String balance;
        private String type;
        private String coin_id;

        public String getName() {
            return name;
        }

        public String getBalance() {
            return balance;
        }

        public String getType() {
            return type;
        }

        public String getCoin_id() {
            return coin_id;
        }
    }
}
