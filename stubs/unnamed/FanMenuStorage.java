/*
 * Stand-in for the charger SDK's fan menu storage. The plain overlay keeps no entries; the on/off switch is the
 * ChargerSdk toggle.
 */
package unnamed;

import android.content.Context;

public class FanMenuStorage {

    public static void init(Context context) {
    }

    public static void release() {
    }
}
