/*
 * Holds the Wi-Fi state code, SSID and connection state that PushManager refreshes on network
 * broadcasts and reads to draw the permanent notification.
 */
package unnamed;

import android.net.NetworkInfo;

public class ResidentState {
    /**
     * 0 equals WifiManager.WIFI_STATE_DISABLING, so before the first refresh the row shows the
     * closing state.
     */
    private int wifiState = 0;
    private String ssid;
    private NetworkInfo.State connectionState;

    public int getWifiState() {
        return wifiState;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public NetworkInfo.State getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(NetworkInfo.State connectionState) {
        this.connectionState = connectionState;
    }

    public String getSsid() {
        // A null SSID is replaced by "", which is also stored.
        if (ssid == null) {
            ssid = "";
        }
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
