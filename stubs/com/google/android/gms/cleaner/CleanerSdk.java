/*
 * Stand-in for the auto-clean SDK of the maker's SDK bundle (a third-party SDK under this package
 * name; it is not Google Play services). Nothing is cleaned and no server is contacted: init only
 * keeps the Context, and the auto-clean toggle is kept in that Context's SharedPreferences
 * ("cleaner_sdk"), so it survives a restart.
 */
package com.google.android.gms.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import unnamed.AppContextHolder;

public class CleanerSdk {
    private static final String TAG = "CleanerSdk";
    private static final String PREFS = "cleaner_sdk";
    private static final String KEY_AUTO_CLEAN = "auto_clean_enabled";

    private static Context context;
    /** Used only while no Context is known. */
    private static boolean autoCleanEnabled;

    /**
     * The bridge the SDK would report its own events through. The stand-in sends none.
     */
    public interface AnalyticsProvider {
        void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2);

        void sendCountableEvent(String category, String action, String label);
    }

    private CleanerSdk() {
    }

    public static void init(Context ctx, String baseUrl, String appId, String channel, String secret,
                            AnalyticsProvider provider) {
        context = ctx == null ? null : ctx.getApplicationContext();
        Log.d(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static void useRealUserPresent(boolean use) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isAutoCleanEnabled() {
        SharedPreferences prefs = prefs();
        return prefs == null ? autoCleanEnabled : prefs.getBoolean(KEY_AUTO_CLEAN, false);
    }

    public static void setAutoCleanEnabled(boolean enabled) {
        Log.d(TAG, "setAutoCleanEnabled " + enabled);
        autoCleanEnabled = enabled;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_AUTO_CLEAN, enabled).apply();
        }
    }

    private static SharedPreferences prefs() {
        // Settings can be opened before init ran; then the app's own context holder is used.
        Context ctx = context != null ? context : AppContextHolder.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
