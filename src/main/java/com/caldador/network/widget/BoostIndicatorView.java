package com.caldador.network.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;
import unnamed.AppLog;

/**
 * Ring of radial ticks between innerRadius and outerRadius around the view center. The flags pick
 * one of four drawing modes.
 */
public class BoostIndicatorView extends View {

    private final String tag = getClass().getSimpleName();

    //内圆半径和外圆半径
    int innerRadius = 84, outerRadius = 94;
    //边距
    int ringPadding;
    //默认刻度条数
    private int tickCount = 70;

    //刻度画笔
    private Paint paint;
    //刻度线宽度
    int strokeWidth;
    //初始角度
    int startAngle = 90;
    private float progress;
    //绘制百分比
    private float sweep;
    //是否在跑
    private boolean spinning;
    //是否显示刻度，非瞎跑，非真正进度展示
    private boolean looping = true;
    //主动进度
    private boolean progressing;
    private Animator animator;
    //正常淡色刻度
    private int idleAlpha = 25;
    //深色刻度
    private int activeAlpha = 150;
    //旋转时的圆形遮罩
    private boolean circleMask;
    private Paint maskPaint;


    public BoostIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public BoostIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ringPadding = AppUtils.dpToPx(context, 10);
        strokeWidth = AppUtils.dpToPx(context, 2);
        // These dp-based values replace the field defaults.
        innerRadius = AppUtils.dpToPx(context, 84);
        outerRadius = AppUtils.dpToPx(context, 94);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAlpha(idleAlpha);
    }

    /** Shows a light disc inside the ring, while the indicator rotates. */
    public void setCircleMaskEnable(boolean enable) {
        circleMask = enable;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //中央圆的圆心坐标
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        //目前刻度盘分为70刻度
        int tickStep = 360 / tickCount;
        if (circleMask) {
            canvas.drawCircle(cx, cy, innerRadius, maskPaint);
        }
        // Modes are checked in this order: spinning, progressing, looping, idle. Looping defaults
        // to true, so the gradient dial shows when nothing else is set. The tick step is 360 / 70
        // = 5 degrees after integer division, so a full ring has 72 ticks. Angles start at 90, the
        // bottom of the circle, and run clockwise because canvas y grows downward.
        if (spinning) {
            paint.setAlpha(idleAlpha);
            //只画到 sweep 对应的角度
            for (int curAngle = startAngle; curAngle < startAngle + 360 * sweep; curAngle += tickStep) {
                //5度为1画格刻度
                double rad = Math.toRadians(curAngle);
                //先画内圈刻度
                canvas.drawLine((int) (innerRadius * Math.cos(rad)) + cx, (int) (innerRadius * Math.sin(rad)) + cy,
                        //再画外圈刻度
                        (int) (outerRadius * Math.cos(rad)) + cx, (int) (outerRadius * Math.sin(rad)) + cy, paint);
            }
        } else if (progressing) {
            for (int curAngle = startAngle; curAngle < startAngle + 360; curAngle += tickStep) {
                //5度为1画格刻度
                double rad = Math.toRadians(curAngle);
                //先画内圈刻度
                int dotStartX = (int) (innerRadius * Math.cos(rad)) + cx;
                int dotStartY = (int) (innerRadius * Math.sin(rad)) + cy;
                //画外圈刻度
                int dotEndX = (int) (outerRadius * Math.cos(rad)) + cx;
                int dotEndY = (int) (outerRadius * Math.sin(rad)) + cy;
                // Every tick within progress * 270 degrees gets the same alpha, which is also
                // scaled by progress. For example, progress 0.5 darkens the first 135 degrees with
                // alpha 25 + 125 * 0.5 = 87.
                if (curAngle < startAngle + progress * 270) {//深色刻度
                    paint.setAlpha((int) (idleAlpha + (activeAlpha - idleAlpha) * progress));
                } else {//正常刻度
                    paint.setAlpha(idleAlpha);
                }
                canvas.drawLine(dotStartX, dotStartY, dotEndX, dotEndY, paint);
            }
        } else if (looping) {
            AppLog.warn(tag, "onDraw looper ---------- ");
            for (int curAngle = startAngle; curAngle < startAngle + 360; curAngle += tickStep) {
                //5度为1画格刻度
                double rad = Math.toRadians(curAngle);
                //先画内圈刻度
                int dotStartX = (int) (innerRadius * Math.cos(rad)) + cx;
                int dotStartY = (int) (innerRadius * Math.sin(rad)) + cy;
                //画外圈刻度
                int dotEndX = (int) (outerRadius * Math.cos(rad)) + cx;
                int dotEndY = (int) (outerRadius * Math.sin(rad)) + cy;
                if (curAngle < startAngle + 270) {
                    // Alpha climbs linearly over the first 270 degrees. For example, a tick 90
                    // degrees past the start has fraction 1/3 and alpha 25 + 125 / 3 = 66.
                    float fraction = (curAngle - startAngle) * 1.0f / 270;
                    /*深色刻度 alpha的变化 idleAlpha + (activeAlpha - idleAlpha) * fraction
                    fraction从0~1 alpha从25渐变到150*/
                    paint.setAlpha((int) (idleAlpha + (activeAlpha - idleAlpha) * fraction));
                } else {//超过270的刻度画为正常刻度
                    paint.setAlpha(idleAlpha);
                }
                canvas.drawLine(dotStartX, dotStartY, dotEndX, dotEndY, paint);
            }
        } else {//初始化刻度 显示一个完整的刻度盘
            paint.setAlpha(idleAlpha);
            for (int curAngle = startAngle; curAngle < startAngle + 360; curAngle += tickStep) {
                //5度为1画格刻度
                double rad = Math.toRadians(curAngle);
                //先画内圈刻度
                int dotStartX = (int) (innerRadius * Math.cos(rad)) + cx;
                int dotStartY = (int) (innerRadius * Math.sin(rad)) + cy;
                //画外圈刻度
                int dotEndX = (int) (outerRadius * Math.cos(rad)) + cx;
                int dotEndY = (int) (outerRadius * Math.sin(rad)) + cy;
                canvas.drawLine(dotStartX, dotStartY, dotEndX, dotEndY, paint);
            }
        }
    }
}
