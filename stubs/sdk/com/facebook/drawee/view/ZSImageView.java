package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in (Fresco does not run on the JVM) for the app's image view in Fresco's package: shows
 * the image of a URL through universal-image-loader.
 */
public class ZSImageView extends ImageView {

    private float aspectRatio;

    public ZSImageView(Context context) {
        super(context);
    }

    public ZSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url, ZSImageOptions options) {
        setImageURL(url, options, null);
    }

    public void setImageURL(String url, ZSImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, this, options == null ? null : options.options, listener);
    }

    /** Width divided by height; 0 keeps the measured size. */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }
}
