/*
 * Keeps a single shared instance that copies the device's latest Wi-Fi scan results from the
 * system Wi-Fi service into a fresh list.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest Wi-Fi scan results of the device.
 */
public class WifiScanner {

    private static final WifiScanner INSTANCE = new WifiScanner();

    private WifiScanner() {
    }

    public static WifiScanner getInstance() {
        return INSTANCE;
    }

    /** A new, modifiable list; empty when Wi-Fi gives none. */
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = null;
        WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        try {
            // A missing WifiManager and a SecurityException from the platform both leave results
            // null, which the return turns into an empty list.
            results = wifiManager == null ? null : wifiManager.getScanResults();
        } catch (SecurityException e) {
            AppLog.warn("WifiScanner", "no scan results: " + e.getMessage());
        }
        // The copy lets callers sort or remove entries without touching the list the platform
        // returned.
        return results == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(results);
    }
}
