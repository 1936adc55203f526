/*
 * Stand-in for the native ad SDK's load callback.
 */
package unnamed;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdError(Error error);

    void onLoadStart();
}
