/*
 * Switches between two stacked slots, each with a text, a progress bar and an image. The outgoing
 * slot slides up out of view while fading out, and the incoming one slides up from below while
 * fading in. setTextWithAnimator fills the idle slot, shows its progress bar, hides its image and
 * starts the switch. currentIndex, advanced when a switch ends, decides which slot is outgoing,
 * and detaching cancels a running switch.
 */
package com.caldador.network.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.network.R;

import unnamed.AppLog;

/**
 * 文字和完成状态之间的切换动画
 */

public class TextCompleteAnimLayout extends RelativeLayout {
    
    private final String TAG = getClass().getSimpleName(); 
    /**
     * These are parallel arrays: index 0 holds the first slot's views and index 1 the second's, so
     * one index picks a whole slot.
     */
    private ViewGroup[] layouts;
    private TextView[] texts;
    private ImageView[] images;
    private ProgressBar[] progressBars;

    public TextCompleteAnimLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_text_complete_anim, this);
        bindViews();
    }

    private void bindViews() {
        ViewGroup layout1 = (ViewGroup) findViewById(R.id.layout1);
        ViewGroup layout2 = (ViewGroup) findViewById(R.id.layout2);
        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        ImageView image1 = (ImageView) findViewById(R.id.image1);
        ImageView image2 = (ImageView) findViewById(R.id.image2);
        ProgressBar progress1 = (ProgressBar) findViewById(R.id.progress1);
        ProgressBar progress2 = (ProgressBar) findViewById(R.id.progress2);

        layouts = new ViewGroup[]{layout1, layout2};
        texts = new TextView[]{text1, text2};
        images = new ImageView[]{image1, image2};
        progressBars = new ProgressBar[]{progress1, progress2};
    }

    public void setTextWithAnimator(String title, long duration){
        final long startTime = System.currentTimeMillis();
        // A switch still running is ended first, so its end advances currentIndex before the
        // slots are picked.
        if (currentAnimator != null && currentAnimator.isStarted()) {
            currentAnimator.end();
        }
        // Slots alternate by parity: with currentIndex 0, slot 0 leaves and slot 1 enters; after
        // that switch ends currentIndex is 1 and the roles swap.
        final int outgoingIndex = currentIndex % 2;
        int incomingIndex = (currentIndex + 1) % 2;
        // The incoming slot shows the new title with its progress bar visible and its image
        // hidden.
        texts[incomingIndex].setText(title);
        progressBars[incomingIndex].setVisibility(VISIBLE);
        images[incomingIndex].setVisibility(INVISIBLE);

        currentAnimator = createSwitchAnimator(layouts[outgoingIndex], layouts[incomingIndex], duration);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // currentIndex advances only when the switch ends. A call made before then ends
                // it first. A cancel also reaches onAnimationEnd, so detaching mid-switch still
                // advances it.
                currentIndex ++;
                log("setTextWithAnimator end sped time:" + (System.currentTimeMillis()-startTime));
            }
        });
        currentAnimator.start();
        log( "setTextWithAnimator start");
    }

    private int currentIndex = 0;// = 0,layout 1;=1 layout 2;
    private Animator pendingAnimator;
    /**
     * The switch now running or last started; setTextWithAnimator ends it before building the next
     * one.
     */
    private Animator currentAnimator;

    private Animator createSwitchAnimator(final View currentLayout, final View pendingLayout, long duration){
         // The slide distance is this view's height when the switch is built; before layout it is
         // 0 and only the fades show.
         int height = getHeight();
        // The outgoing slot moves from its place to one height above and fades from 1 to 0, over
        // the same duration as the incoming slot's move and fade.
        ObjectAnimator currentSlide =  ObjectAnimator.ofFloat(currentLayout, "translationY", 0, -height).setDuration(duration);
        ObjectAnimator currentFade =  ObjectAnimator.ofFloat(currentLayout, "alpha", 1, 0).setDuration(duration);
        ObjectAnimator pendingSlide =  ObjectAnimator.ofFloat(pendingLayout, "translationY", height, 0).setDuration(duration);
        ObjectAnimator pendingFade =  ObjectAnimator.ofFloat(pendingLayout, "alpha", 0, 1).setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(currentSlide,currentFade,pendingSlide,pendingFade);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The incoming slot becomes visible only when the set starts.
                pendingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        return set;
    }
    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingAnimator != null && pendingAnimator.isStarted()){
            pendingAnimator.cancel();
        }if (currentAnimator != null && currentAnimator.isStarted()){
            currentAnimator.cancel();
        }
    }
    private void log(String message){
        AppLog.debug(TAG, message);
    }
}
