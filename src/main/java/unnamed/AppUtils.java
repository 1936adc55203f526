/*
 * Static Android helpers for density conversion, manifest metadata, version codes, device
 * identity, activity state and system-app flags. The device id and bucket id are kept in static
 * fields after the first lookup, so later calls skip the system and analytics queries. The other
 * methods query the platform on every call and turn most failures into fixed fallback values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.stat.analytics.AnalyticsSdk;

public class AppUtils {
    /**
     * -2 means not fetched yet; any larger value counts as cached.
     */
    private static int bucketId = -2;
    private static String deviceId;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. density
     * 2.75 and 10 dp give 27.5 + 0.5, which truncates to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    public static String getMetaDataString(Context context, String key) {
        String data;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null from the Bundle, while an app with no metadata Bundle
            // throws here and the catch returns "".
            data = ai.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    public static int getMetaDataInt(Context context, String key) {
        int val;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            val = ai.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            val = 0;
        }
        return val;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }catch (PackageManager.NameNotFoundException e){
            // -1 marks a failed lookup here, whereas getVersionCodeSafe returns 0 for the same
            // case.
            return -1;
        }
    }

    public static int getVersionCodeSafe(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    public static String getDeviceId(Context context) {
        // 尝试从内存中获取设备id
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // If the telephony part throws, the catch keeps the ANDROID_ID already read, or "" if
            // that read threw first.
            deviceId = tm.getDeviceId() + androidId;
            return deviceId;
        } catch (Exception e) {
            deviceId = androidId;
        }
        return deviceId;
    }

    public static int getBucketId(Context context) {
        // An SDK result of -2 or lower is stored but not seen as cached, so later calls ask the
        // SDK again.
        if (bucketId > -2) {
            return bucketId;
        }
        bucketId = AnalyticsSdk.getBucketId(context);
        return bucketId;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed does not exist before API 17, so finishing is the only signal there; the
        // newer call sits in its own annotated method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        } else {
            return isDestroyedApi17(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isDestroyedApi17(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 判断应用是否是系统应用
     */
    public static boolean isSystemApp(ApplicationInfo info){
        return (info.flags & info.FLAG_SYSTEM)!= 0;
    }

    /**
     * 判断应用是否是更新过的系统
     */
    public static boolean isUpdatedSystemApp(ApplicationInfo info){
        return (info.flags & info.FLAG_UPDATED_SYSTEM_APP)!= 0;
    }
}
