/*
 * Stand-in for the ad network's per-slot settings, as returned by AdManager.getFlowConfig.
 */
package unnamed;

public class FlowConfig {
    public String adKey;
    public String adId;
}
