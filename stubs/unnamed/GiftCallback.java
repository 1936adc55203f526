/*
 * Stand-in for the native ad SDK's app-wall click callback (used by GiftAdapter).
 */
package unnamed;

public interface GiftCallback {
    String getPlacementId();

    /** clickInfo is the text made by DeviceUtils.buildClickInfo; source names the ad source. */
    void onAdClick(AdItem item, String clickInfo, String source);
}
