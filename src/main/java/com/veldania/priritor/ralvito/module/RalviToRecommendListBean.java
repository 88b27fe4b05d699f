package com.veldania.priritor.ralvito.module;

/**
 * A recommended reward: its type, who posts it (a person or a company, "企业"), title, takers, time
 * and amount.
 */
public class RalviToRecommendListBean {

    private String type_name;
    /**
     * Compared as text: the company case is the value "企业".
     */
    private String usertype;
    private String title;
    /**
     * A plain int, so it reads 0 when the field is never filled.
     */
    private int grab_num;
    /**
     * Kept as text and never parsed here.
     */
    private String reward_time;
    private float money;

    public String getType_name() {
        return type_name;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getTitle() {
        return title;
    }

    public int getGrab_num() {
        return grab_num;
    }

    public String getReward_time() {
        return reward_time;
    }

    public float getMoney() {
        return money;
    }
}
