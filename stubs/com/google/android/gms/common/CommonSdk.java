/*
 * Stand-in for the common core of the maker's SDK bundle (a third-party SDK under this package
 * name; it is not Google Play services). It contacts no server; init only logs.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class CommonSdk {
    private static final String TAG = "CommonSdk";

    /**
     * The bridge the SDK would report its own events through. The stand-in sends none.
     */
    public interface AnalyticsProvider {
        void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2);

        void sendCountableEvent(String category, String action, String label);
    }

    private CommonSdk() {
    }

    public static void init(Context ctx, String baseUrl, String appId, AnalyticsProvider provider) {
        Log.d(TAG, "init appId=" + appId);
    }

    public static void setDebugMode(boolean debug) {
    }
}
