/*
 * Stand-in for the front of the charger SDK's fan ("iSwipe") menu: enabled is the SDK's fan toggle, and show asks
 * FanMenuService to put up the overlay. Its Listener is the app's FanMenuListener.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.charger.ChargerSdk;

public class FanMenu {

    public interface Listener extends FanMenuListener {
    }

    public static boolean isEnabled() {
        return ChargerSdk.isFanEnable();
    }

    public static void show(Context context) {
        FanMenuService.showFlowing(context);
    }
}
