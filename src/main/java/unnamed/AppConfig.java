/*
 * Loads app_config.json from the assets once per process and keeps it both as a Gson JsonObject
 * and bound to AppBean. getInstance(Context) builds the singleton under the class lock from the
 * application context, and the no-argument form goes through AppContextHolder. A missing asset is
 * only logged, and parsing then falls back to an empty object.
 */
package unnamed;

import android.content.Context;

import com.caldador.network.config.bean.AppBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The app's config (AppBean), read with Gson from the default config that ships in the assets.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    static final String CONFIG_FILE = "app_config.json";

    private static AppConfig instance;

    private final AppBean appBean;
    private final JsonObject json;

    private AppConfig(Context context) {
        String text = "{}";
        try {
            text = StreamUtils.readToString(context.getAssets().open(CONFIG_FILE));
        } catch (IOException e) {
            AppLog.warn(TAG, "no default config: " + e.getMessage());
        }
        Gson gson = new Gson();
        // The tree is parsed once and kept, so getString can read keys that AppBean does not bind.
        json = gson.fromJson(text, JsonObject.class);
        appBean = gson.fromJson(json, AppBean.class);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static AppConfig getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    public AppBean getConfig() {
        return appBean;
    }

    public AppBean getAppBean() {
        return appBean;
    }

    /** A top-level string of the config, or null. */
    String getString(String key) {
        // Only primitives count: a nested object or array under the key yields null, as does a
        // missing key.
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
    }
}
