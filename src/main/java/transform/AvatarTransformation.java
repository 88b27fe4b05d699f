/*
 * A Glide transformation that draws the picture into a new square ARGB_8888 bitmap as a filled,
 * anti-aliased circle, using the picture itself as the paint's shader.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts a picture to a circle, for avatars.
 */
public class AvatarTransformation extends BitmapTransformation {

    public AvatarTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side of the square is the shorter edge. For example, a 300 by 200 picture gives a
        // 200 by 200 result. Because the shader is not offset, the circle shows the picture's left
        // 200 columns.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id, so it must change whenever the drawing changes.
        return "transform.AvatarTransformation";
    }
}
