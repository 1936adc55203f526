/*
 * Draws a transparent background, a ring rotating about the view centre, a centre icon and an
 * outer ring whose size pulses, in that order, so later layers cover earlier ones. startAnimation
 * drives two repeating linear animators that write rotateAngle and scale and then invalidate.
 * onDraw reads those fields each frame, so they are the state shared between the animation and
 * drawing paths. Bitmaps are decoded at construction and released by recycleBitmaps, and the draw
 * methods decode them again if they are null. Detaching cancels any running animator.
 */
package com.caldador.network.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.caldador.network.R;

import unnamed.AppLog;

/**
 * 中间的旋转圆环和缩放外环动态效果
 */

public class SavingPowerCircleView extends View {
    public static String TAG = "SavingPowerCircleView";

    private int contentWidth;//内容宽度
    private int contentHeight;//内容高度

    private Paint paint;
    /**
     * Decoded once in initResources, nulled by recycleBitmaps, and decoded again by the next draw
     * that needs it.
     */
    private Bitmap centerIconBitmap;
    private Bitmap outRingBitmap;
    private Bitmap ringingBitmap;


    private Matrix matrix;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private ValueAnimator rotateAnimator;
    private ValueAnimator scaleAnimator;
    /**
     * Written by the rotate animator in the range 0 to 360 and read in onDraw.
     */
    private int rotateAngle = 0;
    /**
     * Outer ring scale factor: 1.0 until the first update, then 0.1 to 1.5 while animating.
     */
    private float scale = 1.0f;
    /**
     * Last scale that triggered a redraw; startAnimation resets it to -1 so the first update
     * always redraws.
     */
    private float lastScale;

    public SavingPowerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SavingPowerCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void initResources() {
        matrix = new Matrix();
        centerIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.saving_power_center_icon);
        outRingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.saving_power_out_ring);
        ringingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.saving_power_ringing);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(android.R.color.transparent));
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scaleAnimator != null && scaleAnimator.isRunning()){
            scaleAnimator.cancel();
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()){
            rotateAnimator.cancel();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        // The rings are sized from this padded content area but centred on the full view width and
        // height.
        contentWidth = getWidth() - paddingLeft - paddingRight;
        contentHeight = getHeight() - paddingBottom - paddingTop;

        // Skips drawing until layout gives a size, because createScaledBitmap rejects a zero width
        // or height.
        if(contentWidth == 0 || contentHeight == 0 ) {
            return;
        }

        drawBackground(canvas);

        drawRotatingRing(canvas, rotateAngle);

        drawCenterIcon(canvas);

        drawOutRing(canvas,scale);

    }

    private void drawCenterIcon(Canvas canvas) {
        int save = canvas.save();
        {
            if(centerIconBitmap == null){
                centerIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.saving_power_center_icon);
            }
            centerIconBitmap = Bitmap.createScaledBitmap(centerIconBitmap, (int) (contentWidth*0.6), (int) (contentHeight*0.6),true);
            // The icon field is replaced by its 60% copy, so each later frame rescales the
            // previous copy rather than the decoded resource; for 200x200 content the icon becomes
            // 120x120 and is drawn 60 px left of and above the view centre.
            canvas.drawBitmap(centerIconBitmap, getWidth()/2 - centerIconBitmap.getWidth()/2, getHeight()/2 - centerIconBitmap.getHeight()/2, null);
        }
        canvas.restoreToCount(save);
    }

    private void drawRotatingRing(Canvas canvas,int angle){
        int save = canvas.save();
        {

            if(ringingBitmap == null){
                ringingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.saving_power_ringing);
            }
            matrix.reset();
            // The rotation pivots on the view centre, and the save/restore around it keeps the
            // rotation off the layers drawn afterwards; 1.25 s into the linear 5 s cycle the angle
            // is 90.
            matrix.setRotate(angle,getWidth()/2,getHeight()/2);
            canvas.concat(matrix);
            // The ring is 80% of the content size, for example 160x160 for 200x200 content, and,
            // like the icon, the field keeps the scaled copy.
            ringingBitmap = Bitmap.createScaledBitmap(ringingBitmap,(int) (contentWidth*0.8),(int)(contentHeight*0.8),true);
            canvas.drawBitmap(ringingBitmap, getWidth()/2 - ringingBitmap.getWidth()/2, getHeight()/2 - ringingBitmap.getHeight()/2, null);

        }
        canvas.restoreToCount(save);
    }
    private void drawOutRing(Canvas canvas,float scale){
        int save = canvas.save();
        {

            matrix.reset();
            matrix.postScale(scale,scale);
            if (outRingBitmap == null){
                outRingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.saving_power_out_ring);
            }
            // Each frame makes a new bitmap from the unchanged outRingBitmap, so the source keeps
            // its full resolution; 1.5 s into the 3 s cycle the scale is 0.8, and 200x200 content
            // gives 160x160.
            Bitmap bitmap = Bitmap.createScaledBitmap(outRingBitmap,(int)(contentWidth * scale),(int)(contentHeight * scale),true);
            canvas.drawBitmap(bitmap, getWidth()/2 - bitmap.getWidth()/2, getHeight()/2 - bitmap.getHeight()/2, null);
        }
        canvas.restoreToCount(save);
    }

    private void drawBackground(Canvas canvas) {
        // The rectangle starts at the canvas origin and spans the content size; the paint is
        // transparent.
        canvas.drawRect(new Rect(0, 0, contentWidth, contentHeight), paint);
    }

    public void startAnimation(){
        //旋转的动画
        rotateAnimator = ValueAnimator.ofInt(0,360);
        // One full turn every 5 seconds at constant speed, repeating until cancelled.
        rotateAnimator.setDuration(5 * 1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rotateAngle = (int) valueAnimator.getAnimatedValue();

                invalidate();
            }
        });

        //放大缩小动画
        scaleAnimator = ValueAnimator.ofFloat(.1f,1.5f);
        // The outer ring grows from 0.1 to 1.5 times the content size over 3 seconds, then
        // restarts at 0.1.
        scaleAnimator.setDuration(3 * 1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        lastScale = -1;
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scale = (float) valueAnimator.getAnimatedValue();
                // Redraws only when the value has changed since the last redraw.
                if (scale != lastScale){
                    lastScale = scale;
                    if (scale > 0){
                        invalidate();
                    }

                }
            }
        });

        scaleAnimator.start();
        rotateAnimator.start();

    }

    public  void  recycleBitmaps(){
        AppLog.debug(TAG, "回收 bitmap ");

        if(null!=centerIconBitmap && !centerIconBitmap.isRecycled()) {
            AppLog.debug(TAG, "回收 centerIconBitmap ");
            centerIconBitmap.recycle();
            centerIconBitmap = null;
        }

        if(null!=outRingBitmap && !outRingBitmap.isRecycled()) {
            AppLog.debug(TAG, "回收 outRingBitmap ");
            outRingBitmap.recycle();
            outRingBitmap = null;
        }

        if(null!=ringingBitmap && !ringingBitmap.isRecycled()) {
            AppLog.debug(TAG, "回收 ringingBitmap ");
            ringingBitmap.recycle();
            ringingBitmap = null;
        }

        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }
}
