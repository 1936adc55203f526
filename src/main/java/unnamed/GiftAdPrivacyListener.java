/*
 * Click handler for the ad's privacy icon, created by the gift load listener, that only logs the
 * click.
 */
package unnamed;

import android.view.View;

class GiftAdPrivacyListener implements View.OnClickListener{
    final GiftAdLoadListener listener;
    GiftAdPrivacyListener(GiftAdLoadListener listener){
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        AdLogger.log(AdLogger.tag, "addAd--setOnPrivacyIconClickListener");
    }
}
