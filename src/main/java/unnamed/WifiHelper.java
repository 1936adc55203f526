/*
 * Wraps the system WifiManager and ConnectivityManager to read and toggle Wi-Fi and to report the
 * current SSID and connection state. Instances come only from create(), which fetches the
 * WifiManager once. Most methods catch exceptions or check for null and fall back to a default
 * value instead of throwing. getNetworkState collapses the active network's detailed state into a
 * coarse NetworkInfo.State through a static table filled once per class load.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.EnumMap;

public class WifiHelper implements NetworkStatusProvider {

  private final WifiManager wifiManager;

  /**
   * Filled in the static block; a detailed state that was not put there maps to null when looked
   * up.
   */
  private static final EnumMap<NetworkInfo.DetailedState, NetworkInfo.State> STATE_MAP;

  static {
    STATE_MAP = new EnumMap<NetworkInfo.DetailedState, NetworkInfo.State>(
        NetworkInfo.DetailedState.class);

    // Maps detailed network states to coarse states.

    STATE_MAP.put(NetworkInfo.DetailedState.IDLE, NetworkInfo.State.DISCONNECTED);
    STATE_MAP.put(NetworkInfo.DetailedState.SCANNING, NetworkInfo.State.DISCONNECTED);
    STATE_MAP.put(NetworkInfo.DetailedState.CONNECTING, NetworkInfo.State.CONNECTING);
    STATE_MAP.put(NetworkInfo.DetailedState.AUTHENTICATING, NetworkInfo.State.CONNECTING);
    STATE_MAP.put(NetworkInfo.DetailedState.OBTAINING_IPADDR, NetworkInfo.State.CONNECTING);
    // These two detailed states exist only from API 16 and 17, so referencing them is guarded by
    // the SDK checks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      STATE_MAP.put(NetworkInfo.DetailedState.VERIFYING_POOR_LINK, NetworkInfo.State.CONNECTING);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      STATE_MAP.put(NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK, NetworkInfo.State.CONNECTING);
    }
    STATE_MAP.put(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    STATE_MAP.put(NetworkInfo.DetailedState.SUSPENDED, NetworkInfo.State.SUSPENDED);
    STATE_MAP.put(NetworkInfo.DetailedState.DISCONNECTING, NetworkInfo.State.DISCONNECTING);
    STATE_MAP.put(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
    STATE_MAP.put(NetworkInfo.DetailedState.FAILED, NetworkInfo.State.DISCONNECTED);
    STATE_MAP.put(NetworkInfo.DetailedState.BLOCKED, NetworkInfo.State.DISCONNECTED);
  }

  private WifiHelper(Context ctx) {
    wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
  }

  public static WifiHelper create(Context ctx) {
    return new WifiHelper(ctx);
  }

  /**
   * wifi连通性
   * return WIFI_STATE_DISABLING = 0;WIFI_STATE_DISABLED = 1; WIFI_STATE_ENABLING = 2;
   * WIFI_STATE_ENABLED = 3; WIFI_STATE_UNKNOWN = 4;
   */
  public int getWifiState() {
    int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
    try {
      // Any exception, including one from a null wifiManager, ends in WIFI_STATE_UNKNOWN.
      wifiState = wifiManager.getWifiState();
    } catch (Exception ex) {
      wifiState = WifiManager.WIFI_STATE_UNKNOWN;
      ex.printStackTrace();
    }
    return wifiState;
  }

  public void setEnabled(boolean enabled) {
    if (wifiManager != null) {
      // The boolean result of setWifiEnabled is dropped, so callers cannot tell whether the change
      // was accepted.
      wifiManager.setWifiEnabled(enabled);
    }
  }

  /**
   * 获取当前wifi热点SSID
   */
  public String getSsid() {
    final String SSID_DEFAULT = "";
    String ssid = SSID_DEFAULT;
    try {
      // SSID_DEFAULT is returned when Wi-Fi is off, no connection info is available, the SSID
      // fails WifiUtils.isValidSsid after QuoteUtils.stripQuotes, or anything throws.
      if (!wifiManager.isWifiEnabled()) {
        ssid = SSID_DEFAULT;
      } else {
        WifiInfo info = null;
        try {
          info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (info == null) {
          return SSID_DEFAULT;
        } else {
          String curSsid = info.getSSID();
          curSsid = QuoteUtils.stripQuotes(curSsid);
          if (!WifiUtils.isValidSsid(curSsid)) {
            return SSID_DEFAULT;
          }
          ssid = curSsid;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ssid;
  }

  public NetworkInfo.State getNetworkState(Context context) {
    ConnectivityManager cntManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Reads whichever network is active, which need not be Wi-Fi, using the context passed in
    // rather than anything held by this object.
    final NetworkInfo info = cntManager.getActiveNetworkInfo();
    // Logs true when there is no active network.
    AppLog.verbose("LocalWifiManager", "info: " + (info == null));

    NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
    if (info != null) {
      NetworkInfo.DetailedState detailedState = info.getDetailedState();
      AppLog.verbose("LocalWifiManager", "state: " + STATE_MAP.get(detailedState));
      // With no active network the result stays UNKNOWN; a detailed state absent from STATE_MAP
      // gives null.
      state = STATE_MAP.get(detailedState);

      return state;
    }
    return state;
  }

  public boolean isEnabled() {
    return wifiManager != null && wifiManager.isWifiEnabled();
  }
}
