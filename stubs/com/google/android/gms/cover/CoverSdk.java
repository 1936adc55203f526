/*
 * Stand-in for the usage-stats cover SDK of the maker's SDK bundle (a third-party SDK under this
 * package name; it is not Google Play services). No cover is shown and no server is contacted;
 * init only logs. checkHasUsageStatsPermission asks the system's AppOps.
 */
package com.google.android.gms.cover;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

public class CoverSdk {
    private static final String TAG = "CoverSdk";

    /**
     * The bridge the SDK would report its own events through. The stand-in sends none.
     */
    public interface AnalyticsProvider {
        void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2);

        void sendCountableEvent(String category, String action, String label);
    }

    private CoverSdk() {
    }

    public static void init(Context ctx, String baseUrl, String appId, String channel, String secret,
                            AnalyticsProvider provider) {
        Log.d(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static void useRealUserPresent(boolean use) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * True when the user granted this app usage access (Settings > usage access).
     */
    @SuppressWarnings("deprecation")
    public static boolean checkHasUsageStatsPermission(Context ctx) {
        if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            int mode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), ctx.getPackageName());
            } else {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), ctx.getPackageName());
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (RuntimeException e) {
            Log.w(TAG, "checkHasUsageStatsPermission", e);
            return false;
        }
    }
}
