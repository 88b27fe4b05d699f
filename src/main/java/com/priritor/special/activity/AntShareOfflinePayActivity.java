package com.priritor.special.activity;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ydypt.activity.SuperChainCheckPayActivity;

/**
 * The offline pay screen of the shared-mall app; the cashier asks it for the page that follows a
 * payment there.
 */
public class AntShareOfflinePayActivity extends BaseActivity {

    /** The detail page of the order being paid, with the way it was paid (recharge_type). */
    public static String getPayCallBackUrl(String rechargeType) {
        // Leads to the same page SuperChainCheckPayActivity gives; rechargeType is passed on
        // unchanged, null included.
        return SuperChainCheckPayActivity.getPayCallBackUrl(rechargeType);
    }
}
