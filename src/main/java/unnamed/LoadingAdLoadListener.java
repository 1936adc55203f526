/*
 * Ad load callback for the loading screen. A loaded ad has its image shown in the activity's cover
 * view, if there is one. It also gets click, cancel and privacy-icon listeners that share this
 * listener's activity; the first two finish that activity. An interstitial or a failure clears the
 * activity's ad container, and the interstitial is then shown.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.mobi.inner.activity.LoadingAdActivity;
import com.android.mobi.inner.app.InnerSDKLog;

/**
 * Loading广告加载监听
 */
public class LoadingAdLoadListener implements AdLoadListener{
    /**
     * Package-visible so the helper listeners can reach the activity through owner.activity.
     */
    final LoadingAdActivity activity;

    public LoadingAdLoadListener(LoadingAdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoad(LoadedAd loadedAd) {
        InnerSDKLog.d(InnerSDKLog.TAG, "url:" + loadedAd.getAdInfo().getImageUrl());
        // With no cover view the image is not loaded, but the listeners below are still attached.
        if (LoadingAdActivity.getCoverImage(activity) != null) {
            InnerSDKLog.d(InnerSDKLog.TAG, "loadurl:" + loadedAd.getAdInfo().getImageUrl());
            ImageLoader.getInstance().displayImage(loadedAd.getAdInfo().getImageUrl(), LoadingAdActivity.getCoverImage(activity));
        }
        loadedAd.setOnAdClickListener(new LoadingAdClickListener(this));
        loadedAd.setOnCancelAdListener(new LoadingAdCancelListener(this));
        loadedAd.setOnPrivacyIconClickListener(new PrivacyIconClickListener(this));
    }


    @Override
    public void onLoadFailed(AdError adError) {
        AdLogger.log(AdLogger.TAG, "adError:  " + adError.toString());
        LoadingAdActivity.getAdContainer(activity).removeAllViews();
    }

    @Override
    public void onLoadInterstitialAd(InterstitialAd interstitialAd) {
        // The container is emptied before show is called.
        LoadingAdActivity.getAdContainer(activity).removeAllViews();
        AdLogger.log(AdLogger.TAG, "addAd--onLoadInterstitialAd");
        interstitialAd.show();
    }

}
