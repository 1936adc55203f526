/*
 * Draws white circles that grow from the center and fade while the view is attached. Attaching
 * starts a twenty-minute ValueAnimator whose updates store progress and request a frame. Each
 * onDraw adds a Ripple if more than 1000 ms have passed since the last one, then draws every
 * ripple with a radius and alpha taken from its own age over 5000 ms, not from the animator's
 * progress. The animator only keeps frames coming and gates drawing. When it ends, or is cancelled
 * on detach, its end listener clears the ripples and resets progress, so nothing more is drawn.
 */
package com.caldador.network.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import android.animation.AnimatorListenerAdapter;
import unnamed.AppLog;

public class HotspotWaveView extends View {

    //画笔
    private Paint paint;
    //当前的进度百分比
    private float progress;
    //中心点x
    private int centerX;
    //中心点y
    private int centerY;
    //作为圆的初始半径的一部分
    private int initRadius;
    //初始半径计量后 的扩展半径
    private int expandRadius;
    //动画总时长
    private float duration;
    //波纹数目
    private int ringCount;
    //插值器
    private Interpolator interpolator;
    //圆圈集合
    private List<Ripple> ripples = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Geometry is computed once, on the first draw with a nonzero width; later size changes do not
     * update it.
     */
    private boolean initialized = false;
    //最后添加一个圆的时间
    private long lastSpawn;

    private final String tag = getClass().getSimpleName();


    public HotspotWaveView(Context context) {
        super(context);
        init(context);
    }

    public HotspotWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //启动硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        // This int has alpha 0, but setAlpha in onDraw replaces the alpha for each ripple, which
        // leaves the color white.
        paint.setColor(0xFFFFFF);
        //填充风格
        paint.setStyle(Paint.Style.FILL);
        ringCount = 5;
        //线性插值器
        interpolator = new LinearInterpolator();
    }

    /**
     * 创建水波的动画
     */
    public ValueAnimator createWaveAnimator(long duration, long delay) {
        // Each call replaces the animator field, so onDetachedFromWindow cancels only the most
        // recent animator.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // Schedules a redraw on the next display frame, and that redraw draws the ripples.
                ViewCompat.postInvalidateOnAnimation(HotspotWaveView.this);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ripples.clear();
                progress = 0;
                AppLog.warn(tag, "onAnimationEnd ---------- ");
            }
        });

        this.duration = duration;
        this.animator = animator;

        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //20分钟的动画
        animator = createWaveAnimator(1200000, 0);
        animator.start();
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
        //初始化几何图形
        if (!initialized && getWidth() > 0) {
            initialized = true;
            initGeometry();
        }

        // progress stays 0 until the first update arrives, so frames before it draw nothing.
        if (animator == null || !animator.isStarted() || progress <= 0) {
            return;
        }
        //每秒生成一个水波
        if (System.currentTimeMillis() - lastSpawn > 1000) {
            lastSpawn = System.currentTimeMillis();
            ripples.add(this.new Ripple());
        }

        List<Ripple> toRemove = new ArrayList<>();
        for (Ripple ripple : ripples) {
            // A ripple aged 2500 ms has t = 0.5 and alpha (1 - 0.5) * 255 * 0.2 = 25; a new ripple
            // starts at 51.
            paint.setAlpha(ripple.getAlpha());
            canvas.drawCircle(centerX, centerY, ripple.getRadius(), paint);
            //加入水波总动画时间大于1时100% 时移除对应的水波圆圈
            if (ripple.getProgress() > 1) {
                //element can't be deleted by invoking remove directly
                toRemove.add(ripple);
            }
        }
        //生命周期完结的元素移除
        ripples.removeAll(toRemove);
    }

    /**
     * 初始化几何图形 关键坐标定位
     */
    private void initGeometry() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        initRadius = AppUtils.dpToPx(getContext(), 100 - 100);
        // At t = 1 the radius is initRadius + expandRadius, which equals half the view's height.
        expandRadius = getHeight() / 2 - initRadius;
        AppLog.warn(tag, "initOnBoost mInitRadius:" + initRadius + " mExpandRadius:" + expandRadius + " " + getWidth());
    }

    //涟漪 每个水波5s展开完
    class Ripple {
        private long startTime = System.currentTimeMillis();

        public Ripple() {
        }

        public int getAlpha() {
            //invisible when t is 1
            float t = Math.min(1, getProgress());
            return (int) ((1 - interpolator.getInterpolation(t)) * 255f * 0.2f);
        }

        /**
         * 获取半径 在扩展半径以内按百分比放大
         */
        public float getRadius() {
            //only when t is 1 value is 1
            float t = Math.min(1, getProgress());
            //interpolate:进行大小添值计算后返回值
            //mExpandRadius:扩展的最大半径 帧数百分比增大
            return initRadius + interpolator.getInterpolation(t) * expandRadius;
        }

        //进度百分比
        public float getProgress() {
            // Age in milliseconds divided by 5000, so a ripple 2500 ms old returns 0.5. After
            // passing 1, a ripple is drawn once more at full radius and alpha 0, then removed.
            return (System.currentTimeMillis() - startTime) * 1.0f / 5000f;
        }
    }


}
