package com.veldania.priritor.ydypt.activity;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.UrlConfig;

/**
 * The order check screen of the super-chain app's pay flow; the cashier asks it for the page that
 * follows a payment there.
 */
public class SuperChainCheckPayActivity extends BaseActivity {

    /** The detail page of the order being paid, with the way it was paid (recharge_type). */
    public static String getPayCallBackUrl(String rechargeType) {
        // The static order number is read at call time; with no order it goes in empty, as
        // "out_trade_no=&recharge_type=…". Neither value is encoded.
        return UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no
                + "&recharge_type=" + rechargeType;
    }
}
