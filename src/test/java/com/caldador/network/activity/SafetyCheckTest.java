/*
 * Runs the network safety check end to end against a simulated Wi-Fi connection. connectWifi fakes
 * the connection, the scan result, the DHCP data and the active network, and the arp.table system
 * property picks the ARP table. runCheck starts the check and builds the result screen from the
 * intent the check launches. The result title and subtitle show either that every check passed or
 * which checks failed. A third test calls the checker's ARP scan directly.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.caldador.network.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ArpEntry;
import unnamed.NetworkSafetyChecker;

@RunWith(RobolectricTestRunner.class)
public class SafetyCheckTest {

    /** The router: its BSSID is the gateway's MAC in the clean ARP fixture (src/test/resources/arp). */
    static final String ROUTER_MAC = "02:00:00:00:00:01";

    /**
     * Saved per test instance so that each test's change to the ARP path is undone afterwards.
     */
    private final String arpTable = System.getProperty("arp.table");

    @After
    public void restoreArpTable() {
        System.setProperty("arp.table", arpTable);
    }

    @Test
    public void securedWifiWithCleanArpPassesAllFive() throws Exception {
        connectWifi("[WPA2-PSK-CCMP][ESS]");
        SafetyResultActivity result = runCheck();
        assertEquals(string(R.string.safty_check_passed), text(result, R.id.title));
        assertEquals(string(R.string.rest_assured), text(result, R.id.subtitle));
    }

    @Test
    public void openNetworkWithSpoofedGatewayFailsEncryptionAndArp() throws Exception {
        // Loads the spoofed ARP table from the test classpath.
        System.setProperty("arp.table", getClass().getResource("/arp-spoofed").getPath());
        // Capabilities with no security tag, only [ESS], make the network count as unencrypted.
        connectWifi("[ESS]");
        SafetyResultActivity result = runCheck();
        assertEquals(string(R.string.be_cautious_of_risks), text(result, R.id.title));
        // The subtitle lists each failed check on its own line, every line ending in a newline,
        // with encryption first and ARP second.
        assertEquals(string(R.string.no_encryption) + "\n" + string(R.string.arp_intrusion) + "\n",
                text(result, R.id.subtitle));
    }

    @Test
    public void unreadableArpTableGivesAnEmptyScan() throws Exception {
        System.setProperty("arp.table", "/nonexistent/arp");
        // Synchronized because scanArp delivers its result through the callback, which may run on
        // another thread while this one polls.
        final List<List<ArpEntry>> scans = Collections.synchronizedList(new ArrayList<List<ArpEntry>>());
        new NetworkSafetyChecker(RuntimeEnvironment.getApplication()).scanArp(false, scans::add);
        for (int i = 0; i < 100 && scans.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Within the wait of up to 100 × 50 ms the scan must call back exactly once, with an empty
        // list rather than an error.
        assertEquals(1, scans.size());
        assertTrue(scans.get(0).isEmpty());
    }

    /** On Wi-Fi "home" through the gateway 127.0.0.1, with DNS 127.0.0.53 (not a trusted server, so names are looked up). */
    static void connectWifi(String capabilities) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID(ROUTER_MAC);
        shadowOf(info).setRssi(-70);
        shadowOf(wifi).setConnectionInfo(info);
        // A single scan result with the connection's SSID and BSSID carries the capabilities
        // string that decides the encryption check.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("home", ROUTER_MAC, capabilities, -70, 2412)));
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo stores each IPv4 address as an int whose lowest byte is the first octet.
        dhcp.gateway = 0x0100007F;
        dhcp.dns1 = 0x3500007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    private SafetyResultActivity runCheck() throws Exception {
        Robolectric.buildActivity(NetworkSafetyCheckActivity.class).setup();
        // The check runs on the app's own threads over many looper cycles, so it gets up to 40 s
        // of real time.
        Intent next = waitForActivity(SafetyResultActivity.class, 40);
        return Robolectric.buildActivity(SafetyResultActivity.class, next).setup().get();
    }

    /** Lets the main looper and the app's threads run until it starts the given screen. */
    static Intent waitForActivity(Class<?> screen, int seconds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The deadline is wall-clock time, and seconds * 1000L multiplies as a long; each round
        // idles the looper 200 ms and sleeps 50 ms so that other threads can progress.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents for other screens, or without a component, are popped and dropped, so this
            // returns only the first start of the wanted screen.
            if (next != null && next.getComponent() != null
                    && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
