package com.caldador.network.activity;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stands in for the device's Wi-Fi access-point radio, which Robolectric (the app's host here) lacks: its Wi-Fi shadow
 * keeps the hotspot's config but not whether it is on. Registered for every run in robolectric.properties.
 */
@Implements(WifiManager.class)
public class ShadowHotspotRadio extends ShadowWifiManager {
    static boolean apEnabled;

    @Implementation
    protected boolean isWifiApEnabled() {
        return apEnabled;
    }

    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        return apEnabled = true;
    }

    @Implementation
    protected boolean stopSoftAp() {
        apEnabled = false;
        return true;
    }
}
