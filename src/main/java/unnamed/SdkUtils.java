/*
 * Static helpers for a random percentage, typed reads and writes on the private "inner_sdk"
 * preferences file, the device language, the app's last update time and today's date as text. The
 * preference helpers use context directly, so it must not be null. getLanguage and
 * getAppUpdateTime instead return "" and 0 for a null context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkUtils {
    /**
     * Math.random is in [0, 1), so the cast gives 0 to 99 and the result is 1 to 100. For example,
     * 0.537 becomes 53.7, then 53, then 54.
     */
    public static int randomPercent() {
        return (int) (100.0D * Math.random()) + 1;
    }

    public static long getLongPref(Context context, String key, long defVal) {
        return context.getSharedPreferences("inner_sdk", Context.MODE_PRIVATE).getLong(key, defVal);
    }

    public static String getLanguage(Context context) {
        return context == null ? "" : context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getStringPref(Context context, String key, String defVal) {
        return context.getSharedPreferences("inner_sdk", Context.MODE_PRIVATE).getString(key, defVal);
    }

    /**
     * Returns 0 when context is null or the package cannot be found. Otherwise it returns
     * lastUpdateTime in epoch milliseconds.
     */
    public static Long getAppUpdateTime(Context context) {
        Long result = 0L;
        if (context == null) {
            return result;
        } else {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;

            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                AdLogger.log("alex", "没有找到包名:" + context.getPackageName());
            }

            result = packageInfo != null ? packageInfo.lastUpdateTime : 0L;
            return result;
        }
    }

    public static String getCurrentDate() {
        // Formats in the default time zone as a four-digit year, month and day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String currentDate = format.format(date);
        return currentDate;
    }

    public static boolean putIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("inner_sdk", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean putLongPref(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("inner_sdk", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("inner_sdk", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static int getIntPref(Context context, String key, int defVal) {
        return context.getSharedPreferences("inner_sdk", Context.MODE_PRIVATE).getInt(key, defVal);
    }
}
