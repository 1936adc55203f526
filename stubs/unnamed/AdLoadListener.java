/*
 * Stand-in for the ad network's load callback. AdManager calls it on the main thread.
 */
package unnamed;

public interface AdLoadListener {
    void onLoad(LoadedAd ad);

    void onLoadFailed(AdError error);

    void onLoadInterstitialAd(InterstitialAd interstitialAd);
}
