package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK, a pay service that can't be had here. pay() answers with Alipay's
 * result text; it answers "6001" (not paid) unless a test's own call to {@link #answerPaid} says
 * the next payment goes through ("9000").
 */
public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For a test only: whether the next pay() call succeeds. */
    public static void answerPaid(boolean next) {
        paid = next;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = paid ? "9000" : "6001";
        paid = false;
        return "resultStatus={" + status + "};memo={};result={" + (status.equals("9000") ? orderInfo : "") + "}";
    }
}
