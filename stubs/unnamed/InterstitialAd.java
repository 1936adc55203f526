/*
 * Stand-in for the ad network's full-screen ad. The stand-in AdManager never delivers one.
 */
package unnamed;

public interface InterstitialAd {
    void show();
}
