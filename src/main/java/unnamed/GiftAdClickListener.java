/*
 * Ad click callback created by the gift load listener; a click is logged, reported as an event and
 * then closes the gift ad activity that listener holds.
 */
package unnamed;

import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.dot.InnerEventsManager;

class GiftAdClickListener implements AdClickListener{
    final GiftAdLoadListener listener;
    GiftAdClickListener(GiftAdLoadListener listener){
        this.listener = listener;
    }
    @Override
    public void onAdClicked() {
        AdLogger.log(AdLogger.tag, "addAd--OnAdClickListener");
        // The click event is sent before closeAdFor, using the activity as context.
        InnerEventsManager.getInstance(listener.activity).sendEvent("innersdk_ad_on_click_ad", null, System.currentTimeMillis());
        AppGiftAdActivity.closeAdFor(listener.activity);
    }
}
