/*
 * Cycles its text through Saving Power with zero to three leading spaces and trailing dots, driven
 * by a repeating integer animator that startAnimation starts and detaching cancels. The text is
 * set only when the animated count changes, which lastDotCount tracks.
 */
package com.caldador.network.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 省电中的文字动画
 */

public class SavingPowerTextView extends TextView {

    private ValueAnimator dotAnimator;
    /**
     * The dot count this view's text shows; -1 until the first text is set.
     */
    private int lastDotCount = -1;

    public SavingPowerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public SavingPowerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dotAnimator != null && dotAnimator.isRunning()){
            dotAnimator.cancel();
        }
    }
    public void startAnimation(){

        // Yields 0 through 4 over 4 seconds; 4 occurs only as a cycle ends and matches no branch,
        // so the three-dot text stays. No interpolator is set, so the animator's default
        // accelerate-decelerate curve makes the steps uneven.
        dotAnimator = ValueAnimator.ofInt(0, 4);
        dotAnimator.setDuration(4 *1000);
        dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dotCount = (int) animation.getAnimatedValue();
                // Each new count is shown once; consecutive frames with the same count skip
                // setText.
                if (dotCount != lastDotCount){
                    lastDotCount = dotCount;
                    if (dotCount == 0) {
                        setText("Saving Power");
                    } else if (dotCount == 1) {
                        setText(" Saving Power.");
                    } else if (dotCount == 2) {
                        setText("  Saving Power..");
                    } else if (dotCount == 3) {
                        setText("   Saving Power...");
                    }
                    invalidate();
                }

            }
        });
        dotAnimator.start();
    }

}
