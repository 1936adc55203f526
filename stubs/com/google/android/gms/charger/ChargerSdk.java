/*
 * Stand-in for the charger/lock-screen SDK of the maker's SDK bundle (a third-party SDK under this
 * package name; it is not Google Play services). No lock screen is shown and no server is
 * contacted: init only keeps the Context, and the two feature toggles are kept in that Context's
 * SharedPreferences ("charger_sdk"), so a toggle survives a restart.
 */
package com.google.android.gms.charger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import unnamed.AppContextHolder;
import unnamed.FanMenu;
import unnamed.FanMenuService;

public class ChargerSdk {
    private static final String TAG = "ChargerSdk";
    private static final String PREFS = "charger_sdk";
    private static final String KEY_CHARGER = "charger_enabled";
    private static final String KEY_FAN = "fan_enabled";

    private static Context context;
    /** Used only while no Context is known. */
    private static boolean chargerEnabled;
    private static boolean fanEnabled;

    /**
     * The bridge the SDK would report its own events through. The stand-in sends none.
     */
    public interface AnalyticsProvider {
        void sendEvent(String category, String action, String label, String extraKey1, String extraValue1, String extraValue2);

        void sendCountableEvent(String category, String action, String label);
    }

    private ChargerSdk() {
    }

    public static void init(Context ctx, String baseUrl, String appId, String channel, String secret,
                            AnalyticsProvider provider) {
        context = ctx == null ? null : ctx.getApplicationContext();
        Log.d(TAG, "init appId=" + appId + " channel=" + channel);
        // A fan menu switched on before the restart comes back with the app.
        if (isFanEnable()) {
            applyFanMenu(true);
        }
    }

    public static void useRealUserPresent(boolean use) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isChargerEnabled() {
        SharedPreferences prefs = prefs();
        return prefs == null ? chargerEnabled : prefs.getBoolean(KEY_CHARGER, false);
    }

    public static void setChargerEnabled(boolean enabled) {
        Log.d(TAG, "setChargerEnabled " + enabled);
        chargerEnabled = enabled;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_CHARGER, enabled).apply();
        }
    }

    public static boolean isFanEnable() {
        SharedPreferences prefs = prefs();
        return prefs == null ? fanEnabled : prefs.getBoolean(KEY_FAN, false);
    }

    public static void setFanEnable(boolean enabled) {
        Log.d(TAG, "setFanEnable " + enabled);
        fanEnabled = enabled;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_FAN, enabled).apply();
        }
        applyFanMenu(enabled);
    }

    /** Starts (true) or stops (false) the fan menu; once started, the menu's overlay is shown. */
    private static void applyFanMenu(boolean enabled) {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        if (enabled) {
            FanMenuService.start(ctx);
            FanMenu.show(ctx);
        } else {
            FanMenuService.stop(ctx);
        }
    }

    private static Context context() {
        // Settings can be opened before init ran; then the app's own context holder is used.
        return context != null ? context : AppContextHolder.getContext();
    }

    private static SharedPreferences prefs() {
        Context ctx = context();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
