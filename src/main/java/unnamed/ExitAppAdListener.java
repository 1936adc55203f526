/*
 * Ad load callback held by the exit activity. All three of its callbacks are empty, so any ad
 * result delivered to it has no effect.
 */
package unnamed;

import com.android.mobi.inner.activity.ExitAppActivity;

public class ExitAppAdListener implements AdLoadListener {
    final ExitAppActivity activity;

    public ExitAppAdListener(ExitAppActivity activity) {
        this.activity = activity;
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
