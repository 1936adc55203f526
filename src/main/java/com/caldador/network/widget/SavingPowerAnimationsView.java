/*
 * Inflates a floating layout holding the dot-animated text, the ring animation, a completion tip
 * and a cancel area, and ties them to this view's window attachment. Attaching starts the text and
 * circle animations, detaching recycles the circle's bitmaps, and a click on the cancel area is
 * forwarded to the registered listener if there is one.
 */
package com.caldador.network.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.network.R;

/**
 * 省电动画：文字、圆环和完成提示
 */

public class SavingPowerAnimationsView extends RelativeLayout{
    private SavingPowerTextView powerText;
    private SavingPowerCircleView circleView;
    private TextView accomplishTip;
    private RelativeLayout cancelLayout;

    public SavingPowerAnimationsView(Context context) {
        super(context);
        initView(context);
    }

    public SavingPowerAnimationsView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animations start on every attach, so re-adding the view builds fresh animators in both
        // children.
        powerText.startAnimation();
        circleView.startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the circle's bitmaps; SavingPowerCircleView decodes them again if it draws
        // after this.
        releaseResources();
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_powerboost_float,this);
        powerText = (SavingPowerTextView)findViewById(R.id.tv_saving_power);
        circleView = (SavingPowerCircleView)findViewById(R.id.saving_power_circle);
        accomplishTip = (TextView)findViewById(R.id.tv_accomplish_tip);
        cancelLayout = (RelativeLayout)findViewById(R.id.rl_saving_power_cancle);
        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set is ignored.
                if (viewClicksListener != null){
                    viewClicksListener.onViewClick();
                }
            }
        });
    }
    public void releaseResources(){
        if (circleView != null){
            circleView.recycleBitmaps();
        }
    }

    public void setTextViewSchedule(String message){
        accomplishTip.setText(message);
        invalidate();
    }

    private OnViewClicksListener viewClicksListener;
    public void setOnViewClicksListener(OnViewClicksListener listener){
        viewClicksListener = listener;
    }
    public interface OnViewClicksListener{
        void onViewClick();
    }
}
