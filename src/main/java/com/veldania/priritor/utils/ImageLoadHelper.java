package com.veldania.priritor.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loader (universal-image-loader, set up by MainApplication) and its display
 * options.
 */
public final class ImageLoadHelper {

    /**
     * The shared loader; it has to be initialised before any picture is shown.
     */
    public static final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Both caches are on, so a picture is fetched once and then served from memory or disk.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * The same object as displayOptions: no placeholder, both caches.
     */
    public static final DisplayImageOptions defaultOptions = displayOptions;

    /** A goods card's picture: a grey placeholder until it is loaded or when it fails. */
    public static final DisplayImageOptions goodsOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(new android.graphics.drawable.ColorDrawable(0xFFE5E5E5))
            .showImageOnFail(new android.graphics.drawable.ColorDrawable(0xFFE5E5E5))
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** A user's head picture, square. */
    public static final DisplayImageOptions headOptions = displayOptions;

    /** A user's head picture in a circle. */
    public static final DisplayImageOptions headCircleOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000)).build();

    /** A company's or community's logo, with slightly rounded corners. */
    public static final DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8)).build();

    /** Options that show the given drawable while loading, for an empty url and on a failure. */
    public static DisplayImageOptions placeholderOptions(int drawableRes) {
        // A new options object per call; the one resource stands for loading, an empty url and a
        // failure.
        return new DisplayImageOptions.Builder().showImageOnLoading(drawableRes).showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes).cacheInMemory(true).cacheOnDisk(true).build();
    }

    private ImageLoadHelper() {
    }
}
