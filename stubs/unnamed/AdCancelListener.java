/*
 * Stand-in for the ad network's close callback (the close mark on a LoadedAd view).
 */
package unnamed;

public interface AdCancelListener {
    void cancelAd();
}
