/*
 * Paints a translucent diagonal gradient over the layout's own background, behind its children.
 * onSizeChanged marks the shader stale, and the next onDraw rebuilds it from the current width and
 * height before filling the whole view with it.
 */
package com.caldador.network.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BoostMaskRelativeLayout extends RelativeLayout {

    private Paint mMaskPaint;
    private int[] mGradientColors;
    private LinearGradient mGradient;
    private boolean mShaderReady;

    public BoostMaskRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public BoostMaskRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // RelativeLayout skips onDraw unless this is cleared.
        setWillNotDraw(false);
        mMaskPaint = new Paint();
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setAntiAlias(true);
        // The gradient runs from fully transparent (0) to black with alpha 48 of 255, because 48
        // << 24 sets only the alpha byte.
        mGradientColors = new int[]{0, 48 << 24};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the gradient needs the final size, so it is built on the first draw after each size
        // change
        if (!mShaderReady) {
            createShader();
            mShaderReady = true;
        }
        // onDraw runs before the children are dispatched, so the mask darkens only the background
        // and the children draw over it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mShaderReady = false;
    }

    private void createShader() {
        // The gradient line spans corner (0,0) to (width,height), so every point of the filled
        // rect falls inside it and the mirror tiling never shows.
        mGradient = new LinearGradient(0, 0, getWidth(), getHeight(), mGradientColors, null, Shader.TileMode.MIRROR);
        mMaskPaint.setShader(mGradient);
    }
}
