/*
 * An ImageView that draws its image as a circle and scales it to fill the view from the centre.
 * onDraw gets a Bitmap from the current drawable and builds a clamped BitmapShader. It scales the
 * shader so the shorter side fills the view and centres it, then paints one circle with that
 * shader. The paint and matrix are kept in fields and reset on each draw. super.onDraw is never
 * called, so a missing image or a zero size draws nothing.
 */
package hn3l.com.hitchhike.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按中心裁剪成圆画出来。
 */
public class CircularImage extends ImageView {
    /**
     * Anti-aliasing smooths the circle's edge; the shader on this paint is replaced on each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap = getBitmap(getDrawable());
        // Returning before any drawing avoids dividing by zero in the scale below and leaves the
        // view blank.
        if (bitmap == null || width == 0 || height == 0 || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // 居中裁剪后缩放到控件大小
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The larger of the two ratios makes the image cover both sides. Example: a 100x100 view
        // and a 200x100 bitmap give max(0.5, 1.0) = 1.0.
        matrix.setScale(scale, scale);
        // Centres the scaled image; for the example above x is (100 - 200) / 2 = -50 and y is 0,
        // so 50 px is cut from each side.
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        // CLAMP repeats edge pixels, but with the covering scale the circle never reaches past the
        // bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Radius is half the shorter view side, so a non-square view gets a centred circle rather
        // than an oval.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly, without a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn onto a new bitmap at their intrinsic size; a drawable
        // reporting no intrinsic size uses the view's size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // This path allocates a fresh ARGB_8888 bitmap on every draw call.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or the drawable would draw at whatever bounds it already
        // had.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
