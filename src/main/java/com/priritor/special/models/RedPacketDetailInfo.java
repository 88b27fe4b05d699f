/*
 * Holds the packet's sender, wishes and display text in redPacketInfo, and one ReceivelistBean per
 * receipt in receivelist. Every value is read through a getter; there are no setters.
 */
package com.priritor.special.models;

import java.util.List;

/**
 * Reply of 38006: one red packet and who received it.
 */
public class RedPacketDetailInfo {

    private RedPacketInfoBean redPacketInfo;
    private List<ReceivelistBean> receivelist;

    public RedPacketInfoBean getRedPacketInfo() {
        return redPacketInfo;
    }

    public List<ReceivelistBean> getReceivelist() {
        return receivelist;
    }

    public static class RedPacketInfoBean {
        private String sender_image;
        private String sender_nickname;
        private String wishes;
        private String showStr;

        public String getSender_image() {
            return sender_image;
        }

        public String getSender_nickname() {
            return sender_nickname;
        }

        public String getWishes() {
            return wishes;
        }

        public String getShowStr() {
            return showStr;
        }
    }

    public static class ReceivelistBean {
        private String nickname;
        private String image;
        /**
         * Amount and time are strings, kept as the reply gives them with no number or date
         * parsing.
         */
        private String amount;
        private String time;

        public String getNickname() {
            return nickname;
        }

        public String getImage() {
            return image;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
