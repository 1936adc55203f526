/*
 * Stand-in for the native ad SDK's video/pager logger: a thin android.util.Log wrapper.
 */
package unnamed;

import android.util.Log;

public class Logger3 {
    private static final String TAG = "ApxAd";

    private Logger3() {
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
