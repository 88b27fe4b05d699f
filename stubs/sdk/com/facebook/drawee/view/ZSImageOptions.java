package com.facebook.drawee.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Stand-in (Fresco does not run on the JVM): how a ZSImageView shows an image, a placeholder
 * drawable and an optional corner radius, as universal-image-loader options.
 */
public final class ZSImageOptions {

    final DisplayImageOptions options;

    private ZSImageOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public static ZSImageOptions withPlaceholder(Context context, int placeholderRes) {
        return withPlaceholder(context, placeholderRes, 0);
    }

    public static ZSImageOptions withPlaceholder(Context context, int placeholderRes, float radius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes).showImageOnFail(placeholderRes)
                .showImageForEmptyUri(placeholderRes).cacheInMemory(true).cacheOnDisk(true);
        if (radius > 0) {
            builder.displayer(new RoundedBitmapDisplayer((int) (radius * context.getResources().getDisplayMetrics().density)));
        }
        return new ZSImageOptions(builder.build());
    }
}
