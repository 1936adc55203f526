/*
 * Stand-in for the charger SDK's fan menu cache (the SDK's app icons and entries). The plain overlay caches
 * nothing.
 */
package unnamed;

public class FanMenuCache {

    public static void init() {
    }

    public static void release() {
    }
}
