/*
 * Holds shared Universal Image Loader options for large icons: one default drawable covers an
 * empty URI, failure and loading, images are cached in memory and on disk, decoded as RGB_565 and
 * drawn with 20-pixel rounded corners.
 */
package app.device;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zaipingshan.R;

/**
 * 功能描述: 图片相关的显示属性和其他类似属性的文件
 */
public final class ImageOptions {
	public final static DisplayImageOptions largeIconOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_big_app_default).showImageOnFail(R.drawable.icon_big_app_default).showImageOnLoading(R.drawable.icon_big_app_default).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();

}
