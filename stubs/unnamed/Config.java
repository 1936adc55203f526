/*
 * Stand-in for the native ad SDK's settings: only the native cache lifetime is asked for.
 */
package unnamed;

import android.content.Context;

public class Config {
    /** 30 minutes. */
    private static final long NATIVE_CACHE_INTERVAL_MS = 30L * 60 * 1000;
    private static final Config INSTANCE = new Config();

    private Config() {
    }

    public static Config getInstance(Context context) {
        return INSTANCE;
    }

    /** How long fetched native ads count as fresh, in ms. */
    public long getNativeCacheInterval() {
        return NATIVE_CACHE_INTERVAL_MS;
    }
}
