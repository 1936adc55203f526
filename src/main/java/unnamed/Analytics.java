/*
 * Sends UI analytics events and page begin and end marks to AnalyticsSdk. Both event methods log
 * on the calling thread and then run the SDK call through AsyncExecutor, so callers don't wait on
 * it. MessageTracker wraps the method that carries an extra, using fixed action names and a count
 * of 1. trackPageStart and trackPageEnd report the begin and end of an activity's page, and the
 * start call attaches a JSON string holding the device id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.stat.analytics.AnalyticsSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    /**
     * Every method here sends one event with value 1 under its own action name; the bar methods
     * also log a debug line first.
     */
    public static class MessageTracker {
        public static void trackMessagePushTrigger(String label, String extra) {
            Analytics.sendUIEventWithExtra("MessagePushTrg", label, Long.valueOf(1), extra);
        }

        public static void trackMessagePushView(String label, String extra) {
            Analytics.sendUIEventWithExtra("MessagePushView", label, Long.valueOf(1), extra);
        }

        public static void trackMessagePushClick(String label, String extra) {
            Analytics.sendUIEventWithExtra("MessagePushClick", label, Long.valueOf(1), extra);
        }

        public static void trackMessageBarStr() {
            AppLog.debug(TAG, "MessageBarStr: ");
            sendUIEventWithExtra("MessageBarStr", "", Long.valueOf(1), "");
        }

        public static void trackMessageBarTrg(String label) {
            AppLog.debug(TAG, "MessageBarTrg: " + label);
            sendUIEventWithExtra("MessageBarTrg", label, Long.valueOf(1), "");
        }
    }

    private static final String TAG = Analytics.class.getSimpleName();

    private Analytics() {
    }

    public static void sendUIEvent(final String action, final String label, final Long value) {
        AppLog.info(TAG, "sendUIEvent eventId " + action + " label " + label + " value " + value);
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                // The value is sent as text, so a null value arrives as "null".
                AnalyticsSdk.getInstance(AppContextHolder.getContext()).sendEvent("ui", action, label, String.valueOf(value));
            }
        });
    }

    /**
     * Unlike sendUIEvent, every argument goes through Values.wrap before reaching the SDK, and the
     * extra is sent as a fifth field.
     */
    public static void sendUIEventWithExtra(final String action, final String label, final Long value, final String extra) {
        AppLog.info(TAG, "sendUIEvent action " + action + " label " + label + " value " + value + " extra: " + extra);
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                AnalyticsSdk.getInstance(AppContextHolder.getContext()).sendEvent("ui", Values.wrap(action), Values.wrap(label), Values.wrap(value), Values.wrap(extra));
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
     * If put throws, the exception is printed and the empty object is returned, so the page start
     * still gets a JSON object string, for example {} when the put fails.
     */
    private static String buildDeviceInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("device_id", AppUtils.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
