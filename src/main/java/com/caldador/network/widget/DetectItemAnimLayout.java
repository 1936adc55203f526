/*
 * Shows a vertical list of detection rows and steps through them with animations. setItem inflates
 * one row per title, and startDetection slides the first row up into view. snapToNext fades in the
 * result icon on the current row; when that ends, every row shown so far slides up one row height
 * while the next row fades in. finish plays only the result icon and hands the caller's listener
 * to it. currentIndex, the row being worked on, is shared by all of these and advances when a snap
 * set starts. The expected order is setItem, layout, startDetection, snapToNext for every row but
 * the last, then finish.
 */
package com.caldador.network.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import android.animation.AnimatorListenerAdapter;
import unnamed.AppLog;

public class DetectItemAnimLayout extends LinearLayout {

    /**
     * getResultIcon maps SAFTY and SUGGEST to the ok icon and DANGE to the exclamation icon.
     */
    public enum DetectState {
        SAFTY,
        SUGGEST,
        DANGE
    }

    private final String tag = getClass().getSimpleName();
    private LayoutInflater inflater;
    private List<ItemHolder> items;
    /**
     * Length in milliseconds of every reveal and slide; the result icon fade uses its own 300 ms.
     */
    private long duration = 1000;
    private int currentIndex;
    private Animator resultAnimator;
    private Animator snapAnimator;

    public DetectItemAnimLayout(Context context) {
        super(context);
        init(context);
    }

    public DetectItemAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces all rows. An empty array leaves no items, and startDetection would then throw on
     * items.get(0).
     */
    public void setItem(String[] titles) {
        items = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            View childView = inflater.inflate(R.layout.layout_detect_item, this, false);
            ItemHolder holder = new ItemHolder(childView);
            holder.label.setText(title);
            items.add(holder);
            addView(childView);
        }
    }

    public void startDetection() {
        log("start");
        currentIndex = 0;
        final ItemHolder holder = items.get(currentIndex);
        // The height is read from the laid-out row, so this must run after layout. A height of 0
        // makes every offset 0, and the rows only fade.
        final int itemHeight = holder.container.getHeight();
        // With 4 rows of 50 px the offset is 200, so row 0 slides from translationY 200 to 150,
        // the last of the four slots.
        final int offset = (items.size() - currentIndex) * itemHeight;

        ValueAnimator revealAnimator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                holder.container.setTranslationY(offset - itemHeight * progress);
                holder.container.setAlpha(progress);
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.container.setVisibility(VISIBLE);
            }
        });

        // Stored in snapAnimator so that onDetachedFromWindow can cancel the reveal too.
        snapAnimator = revealAnimator;
        //start animation
        revealAnimator.start();
    }

    /**
     * Must not be called on the last row, because the snap built afterwards reads
     * items.get(currentIndex + 1); use finish there instead.
     */
    public void snapToNext(DetectState state) {
        log("snapToNext position:" + currentIndex);
        //设置结果动画
        resultAnimator = createResultAnimator(items.get(currentIndex), state);
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //滑到下一项
                snapAnimator = getSnapAnimator();
                snapAnimator.start();
            }
        });
        resultAnimator.start();
    }

    /**
     * The caller's listener is added to the result set, so it hears the end of the icon fade,
     * including the end fired when a detach cancels it.
     */
    public void finish(DetectState state, AnimatorListenerAdapter listener) {
        log("finish");
        resultAnimator = createResultAnimator(items.get(currentIndex), state);
        resultAnimator.addListener(listener);
        resultAnimator.start();
    }

    private Animator getSnapAnimator() {
        final int itemHeight = items.get(0).container.getHeight();
        // Captured before currentIndex is incremented, so the rows above the current one are 0 to
        // doneCount - 1.
        final int doneCount = currentIndex;
        // One row less than in startDetection. With 4 rows of 50 px and currentIndex 0, rows 0 and
        // 1 move from 150 to 100, which puts row 1 in the last slot and row 0 one slot above it.
        final int offset = (items.size() - doneCount - 1) * itemHeight;

        //slide the items before the current one up
        ValueAnimator doneRowsAnimator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        doneRowsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (int i = 0; i < doneCount; i++) {
                    items.get(i).container.setTranslationY(offset - itemHeight * progress);
                }
            }
        });

        final ItemHolder current = items.get(currentIndex);

        //current item slide to up and fade
        //change alpha from 1 to 0.6
        ValueAnimator currentRowAnimator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        currentRowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                current.container.setTranslationY(offset - itemHeight * progress);
                // Alpha falls linearly from 1 to 0.6; at progress 0.5 it is 0.6 + 0.5 * 0.4 = 0.8.
                current.container.setAlpha(0.6f + (1 - progress) * 0.4f);
            }
        });

        final ItemHolder next = items.get(currentIndex + 1);

        //next slide to up and fade in
        //change alpha from 0 to 1
        ValueAnimator nextRowAnimator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        nextRowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                next.container.setTranslationY(offset - itemHeight * progress);
                next.container.setAlpha(progress);
            }
        });

        nextRowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The next row becomes visible only when its slide begins.
                next.container.setVisibility(VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(doneRowsAnimator, currentRowAnimator, nextRowAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Incremented when the set starts, so the next snapToNext or finish targets the
                // row that is sliding in.
                currentIndex++;
            }
        });

        return animatorSet;
    }

    /**
     * 创建结果动画
     */
    private Animator createResultAnimator(ItemHolder holder, DetectState state) {
        long startTime = System.currentTimeMillis();
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator = ObjectAnimator.ofFloat(holder.icon, "alpha", 0, 1f).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon and progress bar are swapped when the fade starts, so the new icon
                // fades in where the spinner was.
                holder.icon.setImageResource(getResultIcon(state));
                holder.icon.setVisibility(VISIBLE);
                holder.progressBar.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                log("doneWithAnimator end sped time:" + (System.currentTimeMillis() - startTime));
            }
        });
        animatorSet.playTogether(animator);
        return animatorSet;
    }

    private int getResultIcon(DetectState state) {
        // A null state throws NullPointerException here.
        if (state.equals(DetectState.SAFTY) || state.equals(DetectState.SUGGEST)) {
            return R.drawable.safety_test_ok_icon;
        }
        return R.drawable.safety_test_exclamation_icon;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // resultAnimator is cancelled first. Its cancel fires onAnimationEnd, and when it came from
        // snapToNext that starts a new snap animator, which the check below then cancels.
        if (resultAnimator != null && resultAnimator.isStarted()) {
            resultAnimator.cancel();
        }
        if (snapAnimator != null && snapAnimator.isStarted()) {
            snapAnimator.cancel();
        }
    }

    /**
     * Expects the inflated root to be a ViewGroup that holds views with the ids text, image and
     * progress.
     */
    class ItemHolder {
        public ViewGroup container;
        public TextView label;
        public ImageView icon;
        public ProgressBar progressBar;

        public ItemHolder(View item) {
            container = (ViewGroup) item;
            label = (TextView) item.findViewById(R.id.text);
            icon = (ImageView) item.findViewById(R.id.image);
            progressBar = (ProgressBar) item.findViewById(R.id.progress);
        }
    }


    private void log(String message) {
        AppLog.warn(tag, message);
    }

}
