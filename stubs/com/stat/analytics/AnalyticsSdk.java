/*
 * Stand-in for the analytics SDK: nothing is sent anywhere. Every call is written to the log and
 * kept in memory (sentEvents), so a run or a test can read what the app would have reported.
 */
package com.stat.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnalyticsSdk {
    private static final String TAG = "AnalyticsSdk";

    /**
     * Every call in the order it was made. Calls arrive from background threads, so the list is
     * synchronized; iterate it inside synchronized (sentEvents).
     */
    public static final List<Event> sentEvents = Collections.synchronizedList(new ArrayList<Event>());

    private static AnalyticsSdk instance;

    /**
     * One recorded call: the method name ("sendEvent", "sendRealActive", "onPageBegin",
     * "onPageEnd") and its text arguments in call order.
     */
    public static final class Event {
        public final String method;
        public final List<String> args;

        Event(String method, String... args) {
            this.method = method;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return method + args;
        }
    }

    private AnalyticsSdk() {
    }

    public static synchronized AnalyticsSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    /**
     * No bucket is ever assigned here, so this is always -1.
     */
    public static int getBucketId(Context context) {
        return -1;
    }

    public void sendRealActive() {
        record(new Event("sendRealActive"));
    }

    public void sendEvent(String category, String action, String label, String value) {
        record(new Event("sendEvent", category, action, label, value));
    }

    /**
     * The form fed with unnamed.Values.wrap results (plain text).
     */
    public void sendEvent(String category, String action, String label, String value, String extra) {
        record(new Event("sendEvent", category, action, label, value, extra));
    }

    public void onPageBegin(Activity activity, String info) {
        record(new Event("onPageBegin", activity.getClass().getName(), info));
    }

    public void onPageEnd(Activity activity) {
        record(new Event("onPageEnd", activity.getClass().getName()));
    }

    private static void record(Event event) {
        Log.d(TAG, event.toString());
        sentEvents.add(event);
    }
}
