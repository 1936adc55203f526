package com.android.mobi.inner.dot;

import android.content.Context;

import com.android.mobi.inner.app.InnerSDKLog;

import java.util.Map;

/**
 * Sends the inner SDK's events, under the category "inner_sdk", to the listener InnerSdk.init was given.
 */
public class InnerEventsManager {

    private static final String CATEGORY = "inner_sdk";
    private static final InnerEventsManager INSTANCE = new InnerEventsManager();

    private InnerEventsListenner listener;

    private InnerEventsManager() {
    }

    public static InnerEventsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setListener(InnerEventsListenner listener) {
        this.listener = listener;
    }

    public void sendEvent(String action, String label, long value) {
        sendEvent(action, label, null, value, null);
    }

    /** A null category is "inner_sdk"; the first extra, if any, goes with the event. */
    public void sendEvent(String action, String label, String category, long value, Map<String, String> extras) {
        String key = null;
        String extra = null;
        if (extras != null && !extras.isEmpty()) {
            Map.Entry<String, String> entry = extras.entrySet().iterator().next();
            key = entry.getKey();
            extra = entry.getValue();
        }
        InnerSDKLog.d(InnerSDKLog.TAG, "event " + action + " " + label + " " + value + " " + key + "=" + extra);
        if (listener != null) {
            listener.sendEvent(category == null ? CATEGORY : category, action, label, value, key, extra);
        }
    }
}
