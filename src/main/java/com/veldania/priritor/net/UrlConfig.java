package com.veldania.priritor.net;

import com.zaipingshan.R;

import app.net2.BaseRequest;
import app.res.ResUtils;

/**
 * Hosts of the web pages the app opens or links to, by the interface environment.
 */
public final class UrlConfig {

    /** The cloud host of the community pages. */
    public static String getCloudingHost() {
        return BaseRequest.getYdyUrl();
    }

    /** The portal host that invitations and shares link to. */
    public static String getShareToFirend() {
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
            case 3:
                return "http://portal-test.corp.example/";
            default:
                return "http://portal.corp.example/";
        }
    }
}
