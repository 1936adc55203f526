package com.caldador.network.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * While the power boost has it enabled, presses "Force stop" on the Settings app's app-details
 * screen and then "OK" in its confirm dialog, and broadcasts "action_appkill" for each app stopped
 * (also when the app was stopped already). It then waits until it is enabled for the next app.
 */
public class SwiftAccessibilityService extends AccessibilityService {
    private static volatile boolean enabled;
    private boolean forceStopClicked;

    public static void setServiceEnabled(boolean on) {
        enabled = on;
    }

    /** Whether the user has turned this service on in the system's accessibility settings. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String self = new ComponentName(context, SwiftAccessibilityService.class).flattenToString();
        return services != null && services.contains(self);
    }

    public static void openAccessibilitySettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (!enabled || root == null) {
            return;
        }
        AccessibilityNodeInfo confirm = find(root, "android:id/button1", null);
        AccessibilityNodeInfo forceStop = find(root, "com.android.settings:id/force_stop_button", "force stop");
        if (forceStopClicked && confirm != null) {
            confirm.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            appStopped();
        } else if (!forceStopClicked && forceStop != null) {
            if (forceStop.isEnabled()) {
                forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                forceStopClicked = true;
            } else {
                appStopped();
            }
        }
    }

    private void appStopped() {
        forceStopClicked = false;
        enabled = false;
        sendBroadcast(new Intent("action_appkill").setPackage(getPackageName()));
    }

    /** The first node under node with the view id, or with the text (any case) when text is given. */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String id, String text) {
        if (node == null) {
            return null;
        }
        CharSequence label = node.getText();
        if (id.equals(node.getViewIdResourceName())
                || (text != null && label != null && text.equalsIgnoreCase(label.toString()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
