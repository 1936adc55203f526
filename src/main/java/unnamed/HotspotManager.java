package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * The personal hotspot over WifiManager's access-point calls, and the clients found in the ARP table. The
 * access-point calls are system APIs: where the device refuses them, each call reports failure.
 */
public class HotspotManager {

    private static final String TAG = "HotspotManager";
    private static HotspotManager instance;

    private final WifiManager wifiManager;
    private final NetworkSafetyChecker arpScanner;

    private HotspotManager(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        arpScanner = new NetworkSafetyChecker(context);
    }

    public static synchronized HotspotManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotspotManager(context.getApplicationContext());
        }
        return instance;
    }

    public WifiConfiguration getHotspotConfig() {
        try {
            return wifiManager.getWifiApConfiguration();
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "no hotspot config: " + e);
            return null;
        }
    }

    public boolean isHotspotEnabled() {
        try {
            return wifiManager.isWifiApEnabled();
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "hotspot state unknown: " + e);
            return false;
        }
    }

    /** securityType as WifiUtils.getSecurityType: 2 is WPA2-PSK with the password, 0 is open. */
    public boolean openHotspot(int securityType, String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        if (securityType == 2) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
            config.preSharedKey = password;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        try {
            return wifiManager.setWifiApConfiguration(config) && wifiManager.startSoftAp(config);
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "open hotspot failed: " + e);
            return false;
        }
    }

    public boolean closeHotspot() {
        try {
            return wifiManager.stopSoftAp();
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "close hotspot failed: " + e);
            return false;
        }
    }

    /** The ARP table's entries, each probed; the listener is called on the scan thread. */
    public void scanClients(ArpScanListener listener) {
        arpScanner.scanArp(false, listener);
    }
}
