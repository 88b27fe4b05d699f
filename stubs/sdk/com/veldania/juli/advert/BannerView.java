package com.veldania.juli.advert;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the view of a banner ad.
 */
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }
}
