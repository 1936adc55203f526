/*
 * Stand-in for the native ad SDK's video/pager logger (used by the Apx views): a thin android.util.Log wrapper.
 */
package unnamed;

import android.util.Log;

public class ApxLogger {
    private static final String TAG = "ApxAd";

    private ApxLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDetail(String msg) {
        Log.v(TAG, msg);
    }
}
