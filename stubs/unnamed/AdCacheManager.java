/*
 * Stand-in for the native ad SDK's ad cache: it holds nothing, so clearing only logs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class AdCacheManager {
    private static final String TAG = "AdCacheManager";
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance(Context context) {
        return INSTANCE;
    }

    public void clearCache() {
        Log.d(TAG, "clearCache");
    }
}
