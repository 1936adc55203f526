/*
 * Ad load callback for the gift view. All three of its callbacks are empty, so every ad result is
 * ignored.
 */
package unnamed;

class PresentAdListener implements AdLoadListener{
    final GiftAdView presenter;

    PresentAdListener(GiftAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadInterstitialAd(InterstitialAd interstitialAd) {

    }

    @Override
    public void onLoad(LoadedAd loadedAd) {

    }

    @Override
    public void onLoadFailed(AdError adError) {

    }
}
