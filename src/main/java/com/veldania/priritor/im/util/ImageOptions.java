package com.veldania.priritor.im.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldania.priritor.utils.ImageLoadHelper;

/**
 * The display options of the pictures that PhotoUtils shows.
 */
public final class ImageOptions {

    /**
     * The same object as ImageLoadHelper's options, so a change there reaches every picture shown
     * here.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = ImageLoadHelper.displayOptions;

    private ImageOptions() {
    }

    /** Options that show the given drawable while loading, on failure and for no picture. */
    public static DisplayImageOptions forResource(int placeholderRes) {
        // cloneFrom keeps the default caching and other settings. Only the three placeholder
        // images are replaced.
        return new DisplayImageOptions.Builder().cloneFrom(DEFAULT_OPTIONS).showImageOnLoading(placeholderRes)
                .showImageOnFail(placeholderRes).showImageForEmptyUri(placeholderRes).build();
    }
}
