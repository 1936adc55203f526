/*
 * Stand-in for the charger SDK's fan menu view: a plain labelled tab shown as an overlay at the screen's edge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class FanMenuView extends TextView {

    public FanMenuView(Context context) {
        super(context);
        setText("iSwipe");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC1E88E5);
        setPadding(24, 24, 24, 24);
    }
}
