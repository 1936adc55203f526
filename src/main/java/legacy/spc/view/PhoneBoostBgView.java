package legacy.spc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The phone drawing behind the boost rocket: a body in the page colour, which setColor changes.
 */
public class PhoneBoostBgView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhoneBoostBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getWidth() / 8f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
    }
}
