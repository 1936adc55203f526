/*
 * Ad cancel callback that logs and then closes the gift ad activity reached through the load
 * listener that created it.
 */
package unnamed;

import com.android.mobi.inner.activity.AppGiftAdActivity;

class GiftAdCancelListener implements AdCancelListener{
    final GiftAdLoadListener listener;
    GiftAdCancelListener(GiftAdLoadListener listener){
        this.listener = listener;
    }
    @Override
    public void cancelAd() {
        AdLogger.log(AdLogger.tag, "addAd--setOnCancelAdListener");
        AppGiftAdActivity.closeAdFor(listener.activity);
    }
}
