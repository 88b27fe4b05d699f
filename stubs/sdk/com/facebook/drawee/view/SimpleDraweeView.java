package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Fresco's image view (Fresco is not served here): an ImageView whose image uri is
 * loaded by Universal Image Loader.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null || uri.toString().isEmpty()) {
            setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(uri.toString(), this);
        }
    }
}
