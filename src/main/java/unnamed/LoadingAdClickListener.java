/*
 * When the loading-screen ad is clicked, logs the click and finishes the loading activity, reached
 * through the owning load listener.
 */
package unnamed;

class LoadingAdClickListener implements AdClickListener{
    final LoadingAdLoadListener owner;

    LoadingAdClickListener(LoadingAdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        AdLogger.log(AdLogger.TAG, "addAd--OnAdClickListener");
        owner.activity.finish();
    }
}
