package unnamed;

import android.app.Activity;
import android.content.Context;

import com.stat.analytics.AnalyticsSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics2 {
    public static class MessageTracker {
        /**
         * Every MessageTracker event is sent with the value 1. The first argument is the label and
         * the second is the extra.
         */
        public static void trackMessagePushTrigger(String str, String str2) {
            Analytics2.sendUIEventWithExtra("MessagePushTrg", str, Long.valueOf(1), str2);
        }

        public static void trackMessagePushView(String str, String str2) {
            Analytics2.sendUIEventWithExtra("MessagePushView", str, Long.valueOf(1), str2);
        }

        public static void trackMessagePushClick(String str, String str2) {
            Analytics2.sendUIEventWithExtra("MessagePushClick", str, Long.valueOf(1), str2);
        }

        public static void trackMessageBarStr() {
            AppLog.debug(TAG, "MessageBarStr: ");
            sendUIEventWithExtra("MessageBarStr", "", Long.valueOf(1), "");
        }

        public static void trackMessageBarTrg(String str) {
            AppLog.debug(TAG, "MessageBarTrg: " + str);
            sendUIEventWithExtra("MessageBarTrg", str, Long.valueOf(1), "");
        }
    }

    private static final String TAG = Analytics2.class.getSimpleName();

    private Analytics2() {
    }

    public static void sendUIEvent(String str, final String str2, final Long l) {
        // Logging runs on the caller's thread, while the SDK call runs later on AsyncExecutor.
        AppLog.info(TAG, "sendUIEvent eventId " + str + " label " + str2 + " value " + l);
        final String str3 = str;
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                // The value is sent as text, so a null l arrives as "null".
                AnalyticsSdk.getInstance(AppContextHolder.getContext()).sendEvent("ui", str3, str2, String.valueOf(l));
            }
        });
    }

    public static void sendUIEventWithExtra(final String str, final String str2, final Long l, final String str3) {
        AppLog.info(TAG, "sendUIEvent action " + str + " label " + str2 + " value " + l + " extra: " + str3);
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                // Unlike sendUIEvent, every field is passed through Values.wrap, including the
                // action and the extra.
                AnalyticsSdk.getInstance(AppContextHolder.getContext()).sendEvent("ui", Values.wrap((Object) str), Values.wrap((Object) str2), Values.wrap(l), Values.wrap((Object) str3));
            }
        });
    }

    public static void trackPageStart(Activity activity) {
        AnalyticsSdk.getInstance(activity).onPageBegin(activity, buildDeviceInfo(activity));
    }

    public static void trackPageEnd(Activity activity) {
        AnalyticsSdk.getInstance(activity).onPageEnd(activity);
    }

    /**
     * Builds a JSON object with a single "device_id" key. If put throws, the object stays empty
     * and "{}" is returned.
     */
    private static String buildDeviceInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("device_id", AppUtils.getDeviceId2(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
