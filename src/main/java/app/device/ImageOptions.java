package app.device;

import android.graphics.Bitmap;

import com.zaipingshan.R;

/**
 * 功能描述: 图片相关的显示属性和其他类似属性的文件
 */
public final class ImageOptions {
	/**
	 * Shared display options for large icons: every placeholder, empty and failure state uses the
	 * same default app icon, and bitmaps are decoded as RGB_565.
	 */
	public final static ej.c_2 largeIconOptions = new ej.c_2.a_2().c(R.drawable.icon_big_app_default).d(R.drawable.icon_big_app_default).b(R.drawable.icon_big_app_default).b(true).a(Bitmap.Config.RGB_565).d(true).a(new em.b_2(20)).a();

}
