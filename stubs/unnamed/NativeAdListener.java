/*
 * Stand-in for the native ad SDK's loader interface.
 */
package unnamed;

public interface NativeAdListener {
    void load();

    void load(AdLoadCallback callback, boolean reload, boolean onlineData, String customerUserId);
}
