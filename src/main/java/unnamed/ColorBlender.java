/*
 * Blends two RGB colors linearly by a fraction. The chainable setters must be called first, then
 * blend. Alpha is dropped, so the result is opaque.
 */
package unnamed;

import android.graphics.Color;

public class ColorBlender {
    private int startColor;
    private int endColor;
    private float fraction;

    public ColorBlender setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public ColorBlender setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public ColorBlender setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    public int blend() {
        int sr = Color.red(startColor);
        int sg = Color.green(startColor);
        int sb = Color.blue(startColor);


        int dr = Color.red(endColor);
        int dg = Color.green(endColor);
        int db = Color.blue(endColor);

        // Each channel moves from start toward end by the fraction, truncated toward zero. For
        // example, red going from 0 to 255 at fraction 0.5 gives 0 + (int) 127.5 = 127.
        return Color.rgb(sr + (int) ((dr - sr) * fraction), sg + (int) ((dg - sg) * fraction),
                sb + (int) ((db - sb) * fraction));
    }
}
