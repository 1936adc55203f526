/*
 * Wraps Android logging in static methods backed by a single instance. The enabled flag can switch
 * verbose output off, but errors are logged whether or not it is set.
 */
package unnamed;

import android.util.Log;

public class FanLogger {
    private static FanLogger instance = new FanLogger();
    private boolean enabled = true;
    private String tag = "FanLog";

    private FanLogger() {
    }

    public static void setEnabled(boolean enabled) {
        instance.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        instance.printVerbose(tag, msg);
    }

    public static void error(String tag, String msg) {
        instance.printError(tag, msg);
    }

    /**
     * Callers pass their own tag, which is handed straight to Log.v.
     */
    private void printVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    private void printError(String tag, String msg) {
        Log.e(tag, msg);
    }

}
