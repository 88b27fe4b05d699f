package com.veldania.priritor.ydypt.activity;

import com.veldania.priritor.bases.BaseActivity;

/**
 * The order check screen of the pay flow; the cashier keeps the order being paid in out_trade_no.
 */
public class CheckPayActivity extends BaseActivity {

    /** The order that is being paid, "" when none. */
    public static String out_trade_no = "";
}
