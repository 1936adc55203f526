/*
 * An ad load listener that ignores every load, failure and interstitial callback.
 */
package unnamed;

import com.android.mobi.inner.InnerSdk;

public class NoOpAdListener implements AdLoadListener {
    final InnerSdk sdk;

    public NoOpAdListener(InnerSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onLoad(LoadedAd ad) {

    }

    @Override
    public void onLoadFailed(AdError error) {

    }

    @Override
    public void onLoadInterstitialAd(InterstitialAd interstitialAd) {

    }
}
