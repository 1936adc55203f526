/*
 * Reads and writes strings in the private "inner_sharePreference" preferences file. saveConfig
 * stores the config text under the "inner_config_url" key and then clears the ad cache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class InnerConfigStore {
    public static String getSavedConfig(Context context) {
        // With a null context this returns "" and ignores defVal.
        return context == null ? "" : getStringPref(context, "inner_config_url", "");
    }

    public static String getStringPref(Context context, String key, String defVal) {
        return context == null ? "" : context.getSharedPreferences("inner_sharePreference", Context.MODE_PRIVATE).getString(key, defVal);
    }

    public static void saveConfig(Context context, String config) {
        if (context != null) {
            putStringPref(context, "inner_config_url", config);
            AdCacheManager.getInstance(context).clearCache();
        }
    }

    public static boolean putStringPref(Context context, String key, String value) {
        boolean result = false;
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("inner_sharePreference", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes synchronously and reports whether it succeeded. A null context also
            // gives false.
            result = editor.commit();
        }
        return result;
    }
}
