/*
 * Stand-in for the native ad SDK's store of fetched ads: it keeps nothing, it only logs.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class AdLoaderManager {
    private static final AdLoaderManager INSTANCE = new AdLoaderManager();

    private AdLoaderManager() {
    }

    public static AdLoaderManager getInstance(Context context) {
        return INSTANCE;
    }

    public void loadAds(String sourceId, List<AdItem> ads) {
        SdkLog.debug("AdLoaderManager", "loadAds " + sourceId + ": " + (ads == null ? 0 : ads.size()));
    }
}
