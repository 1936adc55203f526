/*
 * Stand-in for the Android helper of the maker's SDK bundle (a third-party SDK under this package
 * name; it is not Google Play services): receiver registration that never throws.
 */
package com.google.android.gms.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public class AndroidUtil {
    private static final String TAG = "AndroidUtil";

    private AndroidUtil() {
    }

    /**
     * From Android 13 the receiver is registered as not exported: system broadcasts and the app's
     * own still arrive, and Android 14 no longer refuses the registration.
     */
    public static void safeRegisterBroadcastReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            Log.w(TAG, "registerReceiver failed", e);
        }
    }

    /** Unregistering a receiver that is not registered is ignored. */
    public static void safeUnregisterBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.w(TAG, "unregisterReceiver failed", e);
        }
    }
}
