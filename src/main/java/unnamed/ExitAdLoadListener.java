/*
 * Ad load callback for the exit dialog. Only a failed load has an effect: it finishes the dialog
 * activity. Loaded and interstitial ads are ignored.
 */
package unnamed;

import com.android.mobi.inner.activity.ExitAppDialogActivity;

public class ExitAdLoadListener implements AdLoadListener{
    final ExitAppDialogActivity activity;

    public ExitAdLoadListener(ExitAppDialogActivity activity) {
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
        activity.finish();

    }
}
