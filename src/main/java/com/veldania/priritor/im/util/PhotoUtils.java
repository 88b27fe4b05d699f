package com.veldania.priritor.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures through the image loader.
 */
public final class PhotoUtils {

    /** Where a picture's address points. */
    public enum UriType {
        /**
         * The only kind. display does not read it.
         */
        HTTP
    }

    private PhotoUtils() {
    }

    /**
     * Made when the class loads, so getInstance needs no locking.
     */
    private static final PhotoUtils INSTANCE = new PhotoUtils();

    public static PhotoUtils getInstance() {
        return INSTANCE;
    }

    /** The image loader's disk cache: the file of a picture it has loaded, by its address. */
    public DiskCache getDiskCache() {
        return ImageLoader.getInstance().getDiskCache();
    }

    public static void display(UriType type, String uri, ImageView imageView) {
        // With null options, the image loader falls back to its configured default options.
        display(type, uri, imageView, null);
    }

    public static void display(UriType type, String uri, ImageView imageView, DisplayImageOptions options) {
        // type is not read. The uri goes to the loader as given.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
