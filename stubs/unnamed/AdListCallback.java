/*
 * Stand-in for the native ad SDK's callback of the cached-ad list loader (AdListLoader).
 */
package unnamed;

import java.util.List;

public interface AdListCallback {
    void onAdsLoaded(List<AdItem> ads);
}
