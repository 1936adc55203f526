/*
 * Walks the hotspot screen through its checks and states. An empty name and a too-short password
 * are refused with toasts, and a valid setup turns the access point on, as tracked by
 * ShadowHotspotRadio.apEnabled, and posts notifications. Connected clients are counted from the
 * ARP table named by the arp.table system property. Closing turns the access point off while
 * keeping the typed name.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.network.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HotspotTest {

    /**
     * JUnit builds a new instance per test, so this captures the default ARP path before the test
     * changes it, letting restoreArpTable put it back afterwards.
     */
    private final String arpTable = System.getProperty("arp.table");

    @After
    public void restoreArpTable() {
        System.setProperty("arp.table", arpTable);
    }

    @Test
    public void opensSecuredHotspotShowsClientsAndCloses() throws Exception {
        // A path that does not exist leaves the client count empty until the default table is
        // restored below.
        System.setProperty("arp.table", "/nonexistent/arp");
        Hotspotctivity activity = Robolectric.buildActivity(Hotspotctivity.class).setup().get();
        View open = activity.findViewById(R.id.open_btn);
        open.performClick();
        assertEquals(activity.getString(R.string.toast_hotname_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.name_edit)).setText("MyHotspot");
        // Once the switch is flipped, the five-character password is refused with
        // hotspot_encrypt_alert and the radio stays off.
        activity.findViewById(R.id.switch_toggle).performClick();
        ((EditText) activity.findViewById(R.id.password_edit)).setText("short");
        open.performClick();
        assertEquals(activity.getString(R.string.hotspot_encrypt_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowHotspotRadio.apEnabled);

        ((EditText) activity.findViewById(R.id.password_edit)).setText("password123");
        // The eleven-character password passes: the radio turns on and the open status layout
        // shows the name and password.
        open.performClick();
        assertTrue(ShadowHotspotRadio.apEnabled);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_status_layout).getVisibility());
        assertEquals("MyHotspot", text(activity, R.id.name_text));
        assertEquals("password123", text(activity, R.id.password_text));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids 15 and 16 stand for the hotspot-on and client-connected states; the
        // message argument only labels a failed assertion.
        assertNotNull("hotspotOn", shadowOf(notifications).getNotification(15));

        // the clients join: the three entries of the ARP fixture (src/test/resources/arp)
        System.setProperty("arp.table", arpTable);
        String expected = activity.getString(R.string.connected_device_info, 3);
        // The client count is updated off the test thread, so each round advances the looper 500
        // ms and sleeps 50 ms of real time, for at most 100 rounds.
        for (int i = 0; i < 100 && !expected.equals(text(activity, R.id.connect_text)); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(expected, text(activity, R.id.connect_text));
        assertNotNull("hotspotConnected", shadowOf(notifications).getNotification(16));

        activity.findViewById(R.id.close_btn).performClick();
        assertFalse(ShadowHotspotRadio.apEnabled);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_status_layout).getVisibility());
        assertEquals("MyHotspot", ((EditText) activity.findViewById(R.id.name_edit)).getText().toString());
    }

    private static String text(Hotspotctivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
