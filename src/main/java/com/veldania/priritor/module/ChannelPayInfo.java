package com.veldania.priritor.module;

/**
 * The pay options of a channel: the member prices that the VIP cover offers.
 */
public class ChannelPayInfo {

    /** One member price: its term (shown on the price tile), the price, and whether it is picked. */
    public static class VipPriceInfo {

        private String type;
        private String price;
        private boolean selected;

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only this price's flag changes. Other prices keep theirs.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
