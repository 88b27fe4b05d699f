package com.veldania.priritor.net;

import com.zaipingshan.R;

import app.net2.BaseRequest;
import app.res.ResUtils;

/**
 * Hosts of the web pages the app opens or links to, by the interface environment.
 */
public final class UrlConfig {

    /** The web page of an order's details (out_trade_no in its query). */
    public static String orderDetail = getCloudingHost() + "ydypt/orderDetail";

    /** The web page of the app list, opened when the app-list app is not installed. */
    public static String bible = getCloudingHost() + "appbible";

    /** The web page of the account's security settings. */
    public static String SecurityCenter = getCloudingHost() + "SecurityCenter";

    /** The web page of the user levels. */
    public static String getJustLevelHost() {
        return getCloudingHost() + "userLevel";
    }

    /** The cloud host of the community pages. */
    public static String getCloudingHost() {
        // Paths are appended to this host directly, so it must end with a slash. The static fields
        // above read it once, when the class loads, and do not see a later change of host.
        return BaseRequest.getYdyUrl();
    }

    /** The portal host that invitations and shares link to. */
    public static String getShareToFirend() {
        // Environments 0 and 3 get the test host; any other number gets the live one. A value that
        // is not an integer throws NumberFormatException.
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
            case 3:
                return "http://portal-test.corp.example/";
            default:
                return "http://portal.corp.example/";
        }
    }

    /** The host of the account pages (register, security center). */
    public static String getCommonRegister() {
        // Uses the same environment mapping as getShareToFirend, so keep the two in step.
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
            case 3:
                return "http://passport-test.corp.example/";
            default:
                return "http://passport.corp.example/";
        }
    }
}
