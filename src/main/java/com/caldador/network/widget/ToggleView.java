/*
 * An ImageView implementing Checkable whose picture follows its checked state: it starts unchecked
 * with the closed switch image and swaps between the open and closed images as the state changes.
 */
package com.caldador.network.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.caldador.network.R;

/**
 * 开关组件
 */
public class ToggleView extends ImageView implements Checkable{

    public ToggleView(Context context) {
        super(context);
        initView(context);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        setImageResource(R.drawable.switch_close);
    }

    private boolean checked;

    @Override
    public void setChecked(boolean value) {
        // Setting the state it already has does nothing, so the image is reloaded only on a real
        // change.
        if(checked != value){
            checked = value;
            if (checked) {
                setImageResource(R.drawable.switch_open);
            } else {
                setImageResource(R.drawable.switch_close);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
