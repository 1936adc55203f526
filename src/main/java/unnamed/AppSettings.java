/*
 * Reads and writes the chosen language in the private "app_settings" preferences. getInstance
 * builds a new wrapper over the application context on every call, so nothing is cached here.
 * setLanguage writes with commit, which is synchronous, so a read right after it sees the new
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings: the chosen language ("default", or a row of R.array.language).
 */
public class AppSettings {

    private static final String PREF_NAME = "app_settings";
    private static final String KEY_LANGUAGE = "language";
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context.getApplicationContext());
    }

    public String getLanguage() {
        return prefs.getString(KEY_LANGUAGE, "default");
    }

    public void setLanguage(String language) {
        prefs.edit().putString(KEY_LANGUAGE, language).commit();
    }
}
