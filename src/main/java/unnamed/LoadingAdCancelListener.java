/*
 * When the loading-screen ad is cancelled, logs the cancel and finishes the loading activity,
 * reached through the owning load listener.
 */
package unnamed;

class LoadingAdCancelListener implements AdCancelListener{
    final LoadingAdLoadListener owner;

    LoadingAdCancelListener(LoadingAdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void cancelAd() {
        AdLogger.log(AdLogger.TAG, "addAd--setOnCancelAdListener");
        owner.activity.finish();
    }
}
