/*
 * Ad-load callback for the gift ad activity. A loaded ad bumps a stored show counter, records the
 * show time, has its image URL displayed in the cover image when that view exists, gets click,
 * cancel and privacy listeners that hold this instance, and triggers a show event. A failed load
 * empties the ad container, and an interstitial empties it and then shows itself.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

public class GiftAdLoadListener implements AdLoadListener {
    final AppGiftAdActivity activity;
    public GiftAdLoadListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLoad(LoadedAd loadedAd) {
        // The counter defaults to 0 when unset, so the first loaded ad stores 1, the second 2.
        int showNo = SdkUtils.getIntPref(activity, "inner_sp_ad_show_number", 0);
        ++showNo;
        SdkUtils.putIntPref(activity, "inner_sp_ad_show_number", showNo);
        
        //记录最后显示时间
        SdkUtils.putLongPref(activity, "inner_sp_ad_show_last_time", System.currentTimeMillis());
        
        InnerSDKLog.d(AdLogger.tag, "url:" + loadedAd.getAdInfo().getUrl());
        if (AppGiftAdActivity.getCoverImage(activity) != null) {
            InnerSDKLog.d(AdLogger.tag, "loadurl:" + loadedAd.getAdInfo().getUrl());
            ImageLoader.getInstance().displayImage(loadedAd.getAdInfo().getUrl(), AppGiftAdActivity.getCoverImage(activity));
        }

        // Each child listener keeps this instance and reaches the activity through its activity
        // field.
        loadedAd.setAdClickListener(new GiftAdClickListener(this));
        loadedAd.setAdCancelListener(new GiftAdCancelListener(this));
        loadedAd.setPrivacyIconClickListener(new GiftAdPrivacyListener(this));
        
        InnerEventsManager.getInstance(activity).sendEvent("innersdk_ad_on_show", null, System.currentTimeMillis());
        
    }

    @Override
    public void onLoadFailed(AdError adError) {
        AdLogger.log(AdLogger.tag, "adError:  " + adError.toString());

        if(AppGiftAdActivity.getAdContainer(activity) != null){
            AppGiftAdActivity.getAdContainer(activity).removeAllViews();
        }
    }

    @Override
    public void onLoadInterstitialAd(InterstitialAd interstitialAd) {
        if(AppGiftAdActivity.getAdContainer(activity) != null){
            AppGiftAdActivity.getAdContainer(activity).removeAllViews();
        }
        AdLogger.log(AdLogger.tag, "addAd--onLoadInterstitialAd");
        interstitialAd.show();
    }

}
