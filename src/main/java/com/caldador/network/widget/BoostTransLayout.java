/*
 * Covers itself with white and cuts see-through holes, shaped like four preset bitmaps, at the
 * positions of views nested inside its children. onLayout walks each child ViewGroup, then each
 * ViewGroup inside it, and records the bounds of that inner group's first view. onDraw then pairs
 * the i-th rect with the i-th bitmap. The children draw after onDraw, on top of the white. More
 * than four rects would make bitmaps.get throw in onDraw.
 */
package com.caldador.network.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

public class BoostTransLayout extends LinearLayout {

    private static final String TAG = BoostTransLayout.class.getSimpleName();
    private List<RectF> rects;
    private Paint clearPaint;
    /**
     * Decoded once in init, in the same order as the rects are collected: child by child, then
     * inner group by inner group.
     */
    private List<Bitmap> bitmaps;

    public BoostTransLayout(Context context) {
        super(context);
        init(context);
    }

    public BoostTransLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostTransLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        // The DST_OUT paint needs its own layer. On that layer it leaves transparent pixels that
        // show what lies behind this view.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        rects = new ArrayList<>();
        bitmaps = new ArrayList<>();

        // bitmaps drawn with this paint punch transparent holes into the white background, shaped
        // by the bitmaps' alpha
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        long startTs = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes each bitmap without downsampling.
        options.inSampleSize = 1;
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.main_safety_test, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.main_signal_boost, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.main_speed_test, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.main_personal_hotpot, options));
        // Logs how many milliseconds the four decodes took.
        AppLog.warn(TAG, "init speed time:" + (System.currentTimeMillis() - startTs));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rects are collected again on each layout that changes this view's bounds. The tree must
        // be a child ViewGroup, then a ViewGroup, then a first view, or the casts throw.
        if (changed) {
            rects.clear();
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup child = (ViewGroup) getChildAt(i);
                for (int j = 0; j < child.getChildCount(); j++) {
                    ViewGroup textContainer = (ViewGroup) child.getChildAt(j);
                    View view = textContainer.getChildAt(0);
                    RectF rect = new RectF();
                    // Horizontally, only the inner group's and the view's lefts are added, so the
                    // child's own left is not part of the rect.
                    int left = textContainer.getLeft() + view.getLeft();
                    int right = left + view.getWidth();
                    // Adds the three nested tops. A child at top 100, an inner group at 20 and a
                    // view at 8 with height 48 give a rect from 128 to 176.
                    int top = child.getTop() + textContainer.getTop() + view.getTop();
                    int bottom = top + view.getHeight();
                    rect.set(left, top, right, bottom);
                    rects.add(rect);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the layer with opaque white so the DST_OUT draws below have something to erase.
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            // A null source rect scales the whole bitmap into the rect. DST_OUT removes the white
            // in proportion to the bitmap's alpha and leaves it untouched where the bitmap is
            // transparent.
            canvas.drawBitmap(bitmaps.get(i), null, rect, clearPaint);
        }
    }
}
