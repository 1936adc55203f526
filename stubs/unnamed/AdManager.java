/*
 * Stand-in for the ad network's entry point: no network, no real ads. Every load is answered on
 * the main thread with a plain placeholder (see LoadedAd), or, after setNoFill(true), with
 * onLoadFailed(new AdError("no fill")). A filled load with the cache flag on (the default)
 * marks its slot as cached, so hasAdCache/hasCachedAd then return true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private static volatile boolean noFill;

    private final Set<String> cachedSlots = Collections.synchronizedSet(new HashSet<String>());

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * For tests: true makes every later load fail with "no fill" and forgets all cached slots;
     * false goes back to placeholder ads.
     */
    public static void setNoFill(boolean value) {
        noFill = value;
        if (value) {
            INSTANCE.cachedSlots.clear();
        }
    }

    public void loadAd(final Context context, final AdRequest request, final AdLoadListener listener) {
        final boolean fail = noFill;
        Log.d(TAG, "loadAd " + request.placementId + (fail ? " (no fill)" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    if (listener != null) {
                        listener.onLoadFailed(new AdError("no fill"));
                    }
                    return;
                }
                LoadedAd ad = new LoadedAd(context, request);
                if (request.cacheEnabled) {
                    cachedSlots.add(request.placementId);
                }
                if (listener != null) {
                    listener.onLoad(ad);
                }
            }
        });
    }

    /** Same as loadAd. */
    public void load(Activity activity, AdRequest request, AdLoadListener listener) {
        loadAd(activity, request, listener);
    }

    public boolean hasAdCache(String placementId) {
        return cachedSlots.contains(placementId);
    }

    /** Same as hasAdCache. */
    public boolean hasCachedAd(String placementId) {
        return hasAdCache(placementId);
    }

    /** The slot itself is the key; the id is a fixed placeholder. */
    public FlowConfig getFlowConfig(Context context, String placementId) {
        FlowConfig config = new FlowConfig();
        config.adKey = placementId;
        config.adId = "placeholder_" + placementId;
        return config;
    }
}
