/*
 * Privacy icon click handler attached by LoadingAdLoadListener. It only logs the click and leaves
 * the activity open.
 */
package unnamed;

import android.view.View;

class PrivacyIconClickListener implements View.OnClickListener{
    final LoadingAdLoadListener owner;

    PrivacyIconClickListener(LoadingAdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AdLogger.log(AdLogger.TAG, "addAd--setOnPrivacyIconClickListener");
    }
}
