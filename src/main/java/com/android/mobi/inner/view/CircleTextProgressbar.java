package com.android.mobi.inner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.CountdownListener;
import unnamed.ProgressMode;
import unnamed.ProgressTickRunnable;

/**
 * A round countdown: a filled circle with an outline, a progress arc and the text in the middle. start() runs the
 * progress from 100 back to 0 (or 0 to 100 for COUNT) over timeMillis, telling the listener each tick.
 */
public class CircleTextProgressbar extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Runnable progressRunnable = new ProgressTickRunnable(this);

    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private ProgressMode progressType = ProgressMode.COUNT_BACK;
    private int progress = 100;
    private long timeMillis = 3000;
    private CountdownListener listener;
    private int listenerId;

    public CircleTextProgressbar(Context context) {
        super(context);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutLineWidth(int width) {
        outLineWidth = width;
        invalidate();
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setTimeMillis(long millis) {
        timeMillis = millis;
    }

    public void setCountdownListener(int id, CountdownListener listener) {
        this.listenerId = id;
        this.listener = listener;
    }

    public void start() {
        progress = progressType == ProgressMode.COUNT ? 0 : 100;
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - outLineWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);
        float inset = size / 2f - progressLineWidth / 2f;
        arcRect.set(cx - inset, cy - inset, cx + inset, cy + inset);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);
        super.onDraw(canvas);
    }

    public static ProgressMode getProgressType(CircleTextProgressbar bar) {
        return bar.progressType;
    }

    public static int getProgressValue(CircleTextProgressbar bar) {
        return bar.progress;
    }

    public static int setProgressValue(CircleTextProgressbar bar, int value) {
        bar.progress = value;
        return value;
    }

    public static CountdownListener getProgressListener(CircleTextProgressbar bar) {
        return bar.listener;
    }

    public static int getListenerId(CircleTextProgressbar bar) {
        return bar.listenerId;
    }

    public static Runnable getProgressRunnable(CircleTextProgressbar bar) {
        return bar.progressRunnable;
    }

    public static long getTimeMillis(CircleTextProgressbar bar) {
        return bar.timeMillis;
    }

    /** Clamps to 0..100. */
    public static int validateProgress(CircleTextProgressbar bar, int value) {
        return Math.max(0, Math.min(100, value));
    }
}
