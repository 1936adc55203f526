/*
 * Draws an anti-aliased filled oval across the drawable's bounds with one private Paint, whose
 * alpha and colour filter follow the Drawable setters. draw copies the current bounds into rect
 * first, so subclasses read the bounds of the last draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that fills an oval over its bounds; rect holds the bounds for subclasses.
 */
abstract class BaseOvalDrawable extends Drawable {

    protected final Rect rect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        copyBounds(rect);
        canvas.drawOval(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, because the corners outside the oval stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
