/*
 * Stand-in for the native ad SDK's app wall (ad store page): there is no wall; both calls only log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class AppWallManager {
    private static final String TAG = "AppWallManager";

    private AppWallManager() {
    }

    public static void prepare(Context context) {
        Log.d(TAG, "prepare: no app wall in this build");
    }

    public static void enter(Context context) {
        Log.d(TAG, "enter: no app wall in this build");
    }
}
