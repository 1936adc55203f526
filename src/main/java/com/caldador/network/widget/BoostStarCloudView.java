/*
 * Places its children around its center and keeps each one drifting on a looping path. onLayout
 * puts child i at starPositions[i], a dp offset from the center converted with the screen density.
 * createAnimators gives child i an AnimatorSet that plays starMotions[i] on translationX and
 * translationY. The animators are built on the first attach, started on every attach and cancelled
 * on detach. Both arrays hold seven entries, so an eighth child would throw
 * ArrayIndexOutOfBoundsException.
 */
package com.caldador.network.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description:boost页面 做运动的星体
 */
public class BoostStarCloudView extends FrameLayout {

    //每个星体的默认x y 坐标
    private StarPosition[] starPositions = {new StarPosition(-128, 128), new StarPosition(-150, 0),
            new StarPosition(-90, -124), new StarPosition(44, 136), new StarPosition(130, 124),
            new StarPosition(140, 34), new StarPosition(130, -110)};

    //每个星体的具体运动过程
    private StarMotion[] starMotions = {new StarMotion(new float[]{0, 30, 50, 20, 0}, new float[]{0, 30, 0, -30, 0}, 4000),
            new StarMotion(new float[]{0, -20, 0, 20, 0}, new float[]{0, -30, -60, -30, 0}, 5000),
            new StarMotion(new float[]{0, 25, 0, -30, 0}, new float[]{0, -25, -50, -25, 0}, 4000),
            new StarMotion(new float[]{0, 25, 45, 25, 0}, new float[]{0, 20, 0, -25, 0}, 5000),
            new StarMotion(new float[]{0, -30, -50, -20, 0}, new float[]{0, 30, 0, -25, 0}, 5000),
            new StarMotion(new float[]{0, 35, 0, -35, 0}, new float[]{0, -25, -50, -25, 0}, 4000),
            new StarMotion(new float[]{0, -30, -50, -20, 0}, new float[]{0, 30, 0, -25, 0}, 5000)};

    private int[] firstOffset = new int[]{-128, 128};
    private int[] secondOffset = new int[]{-150, 0};
    private int[] thirdOffset = new int[]{-90, -124};
    private int[] fourthOffset = new int[]{44, 136};
    private int[] fifthOffset = new int[]{130, 124};
    private int[] sixthOffset = new int[]{140, 34};
    private int[] seventhOffset = new int[]{130, -110};

    /**
     * Pixels per dp, read once in init and used by toPixels.
     */
    private float density;
    //一个星体对应一个动画
    private List<Animator> animators;

    public BoostStarCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //设备密度
        density = context.getResources().getDisplayMetrics().density;
        animators = new ArrayList<>();
    }

    /**
     * 布局各个星星
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centers the child on its offset point. With density 2, cx 200, a 40 px wide child
            // and x = 44dp, toPixels gives (int)88.5 = 88, and l = 200 + 88 - 20 = 268.
            int l = cx + toPixels(starPositions[i].x) - child.getMeasuredWidth() / 2;
            int t = cy + toPixels(starPositions[i].y) - child.getMeasuredHeight() / 2;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimators();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimators();
    }

    private void createAnimators() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            StarMotion starMotion = starMotions[i];
            AnimatorSet animatorSet = new AnimatorSet();
            // The keyframe values are used as pixels with no density conversion, unlike the
            // positions. Five keys over 4000 ms give four 1000 ms segments. Because the first and
            // last keys are 0, each restart begins where the previous cycle ended.
            ValueAnimator xAnimator = ObjectAnimator.ofFloat(child, "translationX", starMotion.xKeys);
            xAnimator.setDuration(starMotion.duration);
            //反复运动
            xAnimator.setRepeatMode(ValueAnimator.RESTART);
            //无限反复
            xAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ValueAnimator yAnimator = ObjectAnimator.ofFloat(child, "translationY", starMotion.yKeys);
            yAnimator.setDuration(starMotion.duration);
            yAnimator.setRepeatMode(ValueAnimator.RESTART);
            yAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // The set itself does not repeat, but both of its animators repeat forever, so it runs
            // until cancelled.
            animatorSet.playTogether(xAnimator, yAnimator);
            animators.add(animatorSet);
        }
    }

    /**
     * Animators are created only while the list is empty, so a later attach restarts the same
     * ones. A child added after the first attach gets no animator.
     */
    private void startAnimators() {
        if (animators.size() == 0) {
            createAnimators();
        }

        for (Animator animator : animators) {
            animator.start();
        }
    }

    /**
     * cancel leaves each star where it stopped, and the next start begins again from key 0.
     */
    private void stopAnimators() {
        for (Animator animator : animators) {
            if (animator != null && animator.isStarted()) {
                animator.cancel();
            }
        }
    }


    /**
     * An offset in dp from the view's center, with x to the right and y downward.
     */
    class StarPosition {
        public StarPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int x;
        public int y;
    }


    /**
     * Rounds by adding 0.5 and truncating toward zero, so -128dp at density 2 gives (int)(-255.5)
     * = -255.
     */
    private int toPixels(int dp) {
        return (int) (0.5f + dp * density);
    }

    /**
     * 每个星体的运动属性
     */
    class StarMotion {
        public StarMotion(float[] xKeys, float[] yKeys, long duration) {
            this.xKeys = xKeys;
            this.yKeys = yKeys;
            this.duration = duration;
        }

        public float[] xKeys;
        public float[] yKeys;
        public long duration;
    }


}
