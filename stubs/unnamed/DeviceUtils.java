/*
 * Stand-in for the native ad SDK's device helper.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    private DeviceUtils() {
    }

    /** Always "native" (ads are shown as native ads). */
    public static String getAdMode(Context context) {
        return "native";
    }

    /** The click details as one line of text, e.g. "clickId=3&placementId=x&position=2". */
    public static String buildClickInfo(int clickId, String placementId, Integer position) {
        return "clickId=" + clickId + "&placementId=" + placementId + "&position=" + position;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The system's HTTP user agent, or "" when there is none. */
    public static String getDefaultUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}
