package com.veldania.juli.application;

import android.app.Activity;

import com.veldania.juli.advert.BannerView;
import com.veldania.juli.bean.MonitorParams;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): there is no ad server, so every request
 * is answered with no banner (null).
 */
public class BannerShow {

    public interface BannerShowCallBack {
        void requestBannerViewCallBack(BannerView bannerView);
    }

    public void requestBannerView(Activity activity, MonitorParams params, BannerShowCallBack callBack) {
        callBack.requestBannerViewCallBack(null);
    }
}
