/*
 * Stand-in for the charger SDK's fan menu set-up. The plain overlay needs nothing loaded.
 */
package unnamed;

import android.content.Context;

public class FanMenuInitializer {
    private static final FanMenuInitializer INSTANCE = new FanMenuInitializer();

    public static FanMenuInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
