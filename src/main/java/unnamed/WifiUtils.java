/*
 * Wi-Fi helpers. Scan results are filtered to those with a valid SSID and BSSID that are not ad
 * hoc. Signal strength in dBm is mapped onto 1..100, and speeds are mapped piecewise linearly onto
 * 0..100 using two parallel tables. Capability strings are reduced to a small security code.
 * isConnectedToSecureAp compares the filtered scan list with NetworkUtils' list and reports
 * through a static flag.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.caldador.network.MainApp;

import java.util.ArrayList;
import java.util.List;

public class WifiUtils {
	/**
	 * Written inside isConnectedToSecureAp and read right after; one flag is shared by every
	 * caller.
	 */
	private static boolean secured = false;
	/**
	 * Pairs index for index with SPEED_LEVELS: a speed in [SPEED_THRESHOLDS[i],
	 * SPEED_THRESHOLDS[i+1]) maps between SPEED_LEVELS[i] and SPEED_LEVELS[i+1], so both arrays
	 * must keep the same length.
	 */
	private static long[] SPEED_THRESHOLDS = { 0, 80, 180, 360, 1200, 5 * 1024,
			100 * 1024 };
	private static int[] SPEED_LEVELS = { 0, 20, 40, 60, 80, 90, 100 };

	public static final List<ScanResult> getScanResults(Context context) {
		List<ScanResult> mScanResults = filterResults(WifiScanner.getInstance().getScanResults());
		if (mScanResults.size() <= 0) {
			mScanResults = new ArrayList<ScanResult>();
		}
		return mScanResults;
	}

	public static boolean isValidSsid(String ssid) {
		// "0x" and "<unknown ssid>" count as no SSID, in any letter case.
		return !"0x".equalsIgnoreCase(ssid) && !"<unknown ssid>".equalsIgnoreCase(ssid) && !TextUtils.isEmpty(ssid);
	}

	public static boolean isValidBssid(String bssid) {
		boolean valid = true;
		valid = TextUtils.isEmpty(bssid) || "00:00:00:00:00:00".equals(bssid)?
				false: true;
		return valid;
	}

	public static List<ScanResult> filterResults(List<ScanResult> scanResults) {
		List<ScanResult> invalidResults = new ArrayList<ScanResult>();
		for (ScanResult one : scanResults) {
			// An "[IBSS]" capability marks an ad-hoc network, which is dropped as well.
			if (!isValidSsid(one.SSID) || !isValidBssid(one.BSSID) || one.capabilities.contains("[IBSS]")) {
				invalidResults.add(one);
			}
		}
		// Entries are removed from the list passed in, so the caller's list itself is changed and
		// returned.
		scanResults.removeAll(invalidResults);
		return scanResults;
	}

	public static boolean isConnectedToSecureAp() {
		// Runs on the caller's thread, so the flag answers for the current connection.
		new Runnable() {

			@Override
			public void run() {
				// Reset first, so a true left by an earlier call does not carry into this one.
				secured = false;
				 WifiInfo wifiInfo = ((WifiManager) MainApp
				 .getInstance().getApplicationContext()
				 .getSystemService(Context.WIFI_SERVICE))
				 .getConnectionInfo();

				List<ScanResult> scanResults = getScanResults(MainApp
						.getInstance());
				List<ScanResult> list = NetworkUtils
						.getConnectedWifiScanResults(MainApp.getInstance());
				AppLog.debug("WifiManageUtils", "getSecrity " + scanResults);

				for (ScanResult scanResult : scanResults) {
					// The flag becomes true only while the connection reports a BSSID and some
					// filtered scan result shares a BSSID with an entry from NetworkUtils.
					if (wifiInfo != null && wifiInfo.getBSSID() != null) {
						for (ScanResult localScanResult : list) {
							if (localScanResult.BSSID
									.equals(scanResult.BSSID)) {
								secured = true;
							}
						}
					}
				}
			}
		}.run();
		return secured;
	}

	public static int getSignalLevel(int rssi) {
		return scaleRssi(rssi, 100) + 1;
	}

	private static int scaleRssi(int rssi, int scaleTo) {
		// Clamped at both ends: -100 dBm or weaker gives 0, and -55 or stronger gives scaleTo - 1.
		if (rssi <= -100) {
			return 0;
		} else if (rssi >= -55) {
			return scaleTo - 1;
		} else {
			/**
			 * Maps the rssi range -100..-55 linearly onto 0..scaleTo - 1.
			 */
			float scalingFraction = (scaleTo - 1.0f - 0) / (-55 + 100);
			// With scaleTo 100 the fraction is 99/45 = 2.2; rssi -80 gives 2.2 * 20 = 44, so
			// getSignalLevel returns 45.
			float answerFraction = scalingFraction * (rssi + 100);
			int answerOffset = 0 + (int) answerFraction;
			return answerOffset;
		}
	}

	/**
	 * 获取security值
	 */
	public static int getSecurityType(ScanResult scanResult) {
		int securityKey = 0;
		// A null result maps to 0, the same code as an open network.
		if (scanResult == null) {
			return securityKey;
		}

		String capabilities = scanResult.capabilities;
		// Tested in the order WEP, PSK, EAP, so the first match wins; a capability string with
		// none of these gives 0.
		if (capabilities.contains("WEP")) {
			securityKey = 1;
		} else if (capabilities.contains("PSK")) {
			securityKey = 2;
		} else if (capabilities.contains("EAP")) {
			securityKey = 3;
		} else {
			securityKey = 0;
		}
		return securityKey;
	}
	
	/**
	 * 检查定位信息是否打开
	 */
	public static final boolean isLocationEnabled(Context mContext) {
		LocationManager locationManager = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True when either the GPS or the network provider is on.
		return gpsEnabled || networkEnabled;
	}
	
	/**
	 * 根据速度区间，线性换算为等级
	 */
	public static int getSpeedLevel(final long speed) {
		// Stays 0 for negative speeds, which match no interval.
		int result = 0;
		for (int i = 0; i < SPEED_THRESHOLDS.length - 1; i++) {
			double smallerThreshold = SPEED_THRESHOLDS[i];
			double largerThreshold = SPEED_THRESHOLDS[i + 1];
			// Example: speed 500 falls in [360, 1200), so the level is 60 + 20 * 140 / 840 =
			// 63.33, truncated to 63.
			if ((smallerThreshold <= speed) && (speed < largerThreshold)) {
				int count = SPEED_LEVELS[i];
				result = (int) (count + (SPEED_LEVELS[(i + 1)] - count)
						* (speed - smallerThreshold)
						/ (largerThreshold - smallerThreshold));
				return result;
			}
		}
		// The top threshold and above get the top level.
		return speed >= SPEED_THRESHOLDS[SPEED_THRESHOLDS.length - 1] ? SPEED_LEVELS[SPEED_LEVELS.length - 1] : result;
	}

}
