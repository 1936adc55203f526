/*
 * Covers which pushes are posted when the connectivity broadcast arrives and which screen each
 * notification tap opens. Connectivity and Wi-Fi state are set through Robolectric shadows before
 * each broadcast. The main looper is then idled so the receivers run, and notifications are read
 * back by id from the shadow NotificationManager. Taps are checked by sending a notification's
 * PendingIntent and reading the next activity the application started, which consumes that entry.
 */
package com.caldador.network.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldador.network.R;
import com.caldador.network.activity.BoostResultActivity;
import com.caldador.network.activity.Hotspotctivity;
import com.caldador.network.activity.LongTimeNoOpenAppActivity;
import com.caldador.network.activity.MainActivity;
import com.caldador.network.activity.NetworkBoostActivity;
import com.caldador.network.activity.NetworkSpeedActivity;
import com.caldador.network.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import unnamed.PrefsUtils;
import unnamed.PushManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    @Test
    public void wifiConnectionGivesTheConnectedPushUnlessNotificationsAreOff() {
        // Reports an active, connected Wi-Fi network so the connectivity receiver treats the
        // broadcast as a Wi-Fi connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        // With the notification setting off, the same broadcast must post nothing under id 10.
        PrefsUtils.putBoolean("settings_notification", false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(10));

        PrefsUtils.putBoolean("settings_notification", true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Inflates the notification's custom RemoteViews into a throwaway parent to read the title
        // it shows.
        TextView title = notifications.getNotification(10).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txt_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("HomeNet"));
    }

    @Test
    public void newNetworkPushComesOnlyWhileTheConnectedAccessPointIsInTheScan() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        // The scan holds one access point, whose BSSID ends in 1.
        shadowOf(wifiManager).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412)));
        for (String bssid : new String[] {"02:00:00:00:00:01", "02:00:00:00:00:02"}) {
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSSID("HomeNet");
            shadowOf(wifi).setBSSID(bssid);
            shadowOf(wifiManager).setConnectionInfo(wifi);
            // Clears id 14 so each pass sees only the notification from its own broadcast.
            app.getSystemService(NotificationManager.class).cancel(14);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // only the first access point is in the scan
            assertEquals(bssid, bssid.endsWith("1"), notifications.getNotification(14) != null);
        }
    }

    @Test
    public void eachTapOpensItsScreen() throws Exception {
        assertTap("LINK_SUCCESS", NetworkSpeedActivity.class);
        assertTap("LINK_NEW_NETWORK", NetworkSpeedActivity.class);
        assertTap("OPEN_HOTSPOT", Hotspotctivity.class);
        // Tapping the hotspot push must also set the is_click_hotspot preference.
        assertTrue(PrefsUtils.getBoolean("is_click_hotspot", false));
        assertTap("HOTSPOT_CONNECTED", Hotspotctivity.class);
        assertTap("CONNECT_SLOW", NetworkBoostActivity.class);
        assertTap("NEWAPPS_CONNECT_APPS", NetworkBoostActivity.class);
        // within the boost interval the last boost's result is shown again
        PrefsUtils.putLong("boostresult_last_boost_time", System.currentTimeMillis());
        assertTap("CONNECT_APPS", BoostResultActivity.class);

        // Id 2 is the resident notification, whose tap opens the main screen.
        assertOpens(notifications.getNotification(2).contentIntent, MainActivity.class);
        // This screen forwards to the splash screen as soon as it is set up.
        Robolectric.buildActivity(LongTimeNoOpenAppActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertTap(String action, Class<? extends Activity> screen) throws Exception {
        // Each call posts under the same id 20, replacing the previous tap's notification; the
        // action is the package-style prefix plus the given name.
        PushManager.getInstance().showNotification("title", "content", "com.green.network." + action,
                R.drawable.network_success, "tap", 20);
        assertOpens(notifications.getNotification(20).contentIntent, screen);
    }

    private void assertOpens(PendingIntent tap, Class<? extends Activity> screen) throws Exception {
        // Sending the PendingIntent queues the activity start, and idling lets it be recorded
        // before it is read.
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
