/*
 * Stand-in for the ad network's logger: a thin android.util.Log wrapper. Callers read the same
 * tag under two names, tag and TAG.
 */
package unnamed;

import android.util.Log;

public class AdLogger {
    public static final String TAG = "AdSdk";
    public static final String tag = TAG;

    private AdLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
