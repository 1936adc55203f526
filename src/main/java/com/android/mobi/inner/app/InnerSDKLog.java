package com.android.mobi.inner.app;

import android.util.Log;

/**
 * The inner SDK's debug log.
 */
public class InnerSDKLog {

    public static final String TAG = "inner_sdk";

    private InnerSDKLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
