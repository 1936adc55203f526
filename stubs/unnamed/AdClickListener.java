/*
 * Stand-in for the ad network's click callback (tap on a LoadedAd view).
 */
package unnamed;

public interface AdClickListener {
    void onAdClicked();
}
