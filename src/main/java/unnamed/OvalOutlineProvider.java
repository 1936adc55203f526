package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;

/**
 * Supplies an oval outline matching the drawable's current bounds.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class OvalOutlineProvider extends BaseOvalDrawable {

    @Override
    public void getOutline(Outline outline) {
        copyBounds(rect);
        outline.setOval(rect);
    }
}
