package com.caldador.network.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The boost circle: a tap on it or on any of its children reaches one listener.
 */
public class BoostFrameLayout extends FrameLayout {

    public interface OnRepackClickListener {
        void onClick(View v);
    }

    public BoostFrameLayout(Context context) {
        super(context);
    }

    public BoostFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepackOnClickListener(final OnRepackClickListener listener) {
        OnClickListener repack = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        setOnClickListener(repack);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isClickable()) {
                getChildAt(i).setOnClickListener(repack);
            }
        }
    }
}
