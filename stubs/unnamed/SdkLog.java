/*
 * Stand-in for the native ad SDK's logger: a thin android.util.Log wrapper.
 */
package unnamed;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "NativeSdk";

    private SdkLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "exception", t);
    }
}
