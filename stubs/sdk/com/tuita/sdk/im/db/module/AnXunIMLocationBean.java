package com.tuita.sdk.im.db.module;

/**
 * Stand-in for the push/IM SDK's location message body (the maker's SDK is not available): who,
 * where (x latitude, y longitude) and the traffic text; sent as JSON.
 */
public class AnXunIMLocationBean {

    private long uid;
    private double x;
    private double y;
    private String condition;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
