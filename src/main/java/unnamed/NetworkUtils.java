/*
 * Queries ConnectivityManager and WifiManager for connection state, the current SSID and the scan
 * entries of the connected access point. The connectivity checks read the active network on each
 * call, while the Wi-Fi helpers catch exceptions and return "" or an empty list.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.caldador.network.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for the network.
 */
public class NetworkUtils {
    /**
     * 判断是否已连接Wifi
     *
     * @param context The Android Context.
     * @return true if there is an active Wifi connection, false otherwise.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        // Needs an active network that is connected and of Wi-Fi type; a connected mobile network
        // gives false.
        return info != null && info.isConnected() && ConnectivityManager.TYPE_WIFI == info.getType();
    }

    public static String getWifiSsid(Context context) {

        String ssid = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The SSID is returned as WifiInfo reports it, with no trimming or unquoting; any
            // failure leaves "".
            ssid = wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;
    }

    public static List<ScanResult> getConnectedWifiScanResults(Context context) {
        //wifi scan list
        List<ScanResult> scanResults = WifiUtils.getScanResults(MainApp.getInstance());
        List<ScanResult> resultList = new ArrayList<>();

        try {
            WifiManager wifiManager =
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            for (ScanResult sr : scanResults) {
                // Only entries whose BSSID equals the connected one are kept, so with no
                // connection the list stays empty, and a null scan list throws inside the try and
                // also gives an empty list.
                if (wifiInfo != null && wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(sr.BSSID)) {
                    resultList.add(sr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Unlike isWifiConnected, any connected network type counts.
        return info != null && info.isConnected();

    }
}
