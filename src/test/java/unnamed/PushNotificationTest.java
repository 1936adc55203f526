/*
 * Covers the pushes and alarms set up when the app starts. These are the ongoing resident
 * notification and its Wi-Fi toggle, the new-app push and its daily limit, the no-open reminder
 * with its alarm chain, and the slow-network push from the periodic speed check. Notifications are
 * read by id from the shadow NotificationManager after idling the main looper, and scheduled
 * alarms are replayed by hand. Reflection resets the reminder singleton and reaches the app's
 * scheduled executor so that each flow can run without waiting on real time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldador.network.activity.LongTimeNoOpenAppActivity;
import com.caldador.network.receiver.ResidentReceiver;
import com.caldador.network.service.AlarmService;
import com.green.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * One day in milliseconds, used to check alarm trigger times.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    @Test
    public void residentNotificationAfterStartFollowsTheWifiToggle() {
        // The resident notification (id 2) is expected to exist already after app start, and its
        // flags must include the ongoing bit.
        Notification resident = notifications.getNotification(2);
        assertTrue((resident.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Sent explicitly to ResidentReceiver so only that receiver handles the toggle.
        app.sendBroadcast(new Intent("com.green.network.ACTION_NOTIFICATION_WIFITOGGLE").setClass(app, ResidentReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The state-change broadcast makes the resident notification refresh, after which its
        // Wi-Fi label must read "off".
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        View row = notifications.getNotification(2).contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.off), ((TextView) row.findViewById(R.id.tv_wifi)).getText().toString());
    }

    @Test
    public void packageAddedGivesTheNewAppPushUpToTheDailyLimit() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        shadowOf(app.getPackageManager()).installPackage(chat);
        // Starting the SDK registers the handling that the package-added broadcasts below rely on.
        SdkManager.getInstance().start();
        List<Boolean> posted = new ArrayList<>();
        // Loops one time more than the configured daily count; the expected list [true, true,
        // false] holds when that count is 2.
        for (int i = 0; i <= PushConfigUtils.getNewAppConnectNetSuccessCount(); i++) {
            // Clears id 13 so each round sees only the push from its own broadcast.
            app.getSystemService(NotificationManager.class).cancel(13);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
            shadowOf(Looper.getMainLooper()).idle();
            posted.add(notifications.getNotification(13) != null);
        }
        assertEquals(Arrays.asList(true, true, false), posted);
        // the home screen opened again the same day keeps today's count
        SdkManager.getInstance().start();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        shadowOf(Looper.getMainLooper()).idle();
        // A second SDK start on the same day must not reset the count, so no push appears.
        assertNull(notifications.getNotification(13));
    }

    @Test
    public void reminderAlarmPostsItsNotificationAndArmsTheNext() throws Exception {
        // the reminder is a process-wide singleton: bind it to this test's application
        Field instance = NoOpenReminder.class.getDeclaredField("instance");
        // Clearing the static field makes the next getInstance() build a fresh reminder.
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        NoOpenReminder.getInstance().scheduleNextTrigger();
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        // The first reminder alarm must be about one day ahead, within a minute.
        assertEquals(DAY, first.triggerAtTime - System.currentTimeMillis(), 60000);
        Intent fired = shadowOf(first.operation).getSavedIntent();
        // Runs the alarm's saved intent through AlarmService as the alarm would have.
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);
        // The reminder is posted under id 1, and its tap must open LongTimeNoOpenAppActivity.
        Notification reminder = notifications.getNotification(1);
        assertEquals(LongTimeNoOpenAppActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // "1|3|7": the next alarm comes 2 days on
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // The next alarm must be about two days ahead, within a minute.
        assertEquals(2 * DAY, next.triggerAtTime - System.currentTimeMillis(), 60000);
    }

    @Test
    public void slowNetworkCheckPostsItsPushBelowTheConfiguredSpeed() throws Exception {
        // six connections of 8 KB at 4 K/s each: about 24 K/s, below the config's 50 K/s
        DownloadServer server = DownloadServer.start(8 * 1024, 4);
        // Points ChunkedDownloader at the slow local server; the finally block clears this and
        // stops the server.
        System.setProperty(ChunkedDownloader.URL_PROPERTY, server.url());
        try {
            // the check PushManager scheduled on the app's executor every 2 h, run once now
            Field executorField = com.caldador.network.MainApp.CommonExecutor.class.getDeclaredField("executor");
            executorField.setAccessible(true);
            java.util.concurrent.ScheduledThreadPoolExecutor executor = (java.util.concurrent.ScheduledThreadPoolExecutor)
                    executorField.get(com.caldador.network.MainApp.getInstance().getCommonExecutor());
            Runnable check = null;
            for (Runnable task : executor.getQueue()) {
                // Selects the queued task whose remaining delay exceeds 60 minutes; if several
                // match, the last one in the queue is used.
                if (((java.util.concurrent.ScheduledFuture<?>) task).getDelay(java.util.concurrent.TimeUnit.MINUTES) > 60) {
                    check = task;
                }
            }
            // Runs the check on the test thread instead of waiting for its schedule.
            check.run();
            // Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper, until push
            // id 11 appears.
            for (int i = 0; i < 100 && notifications.getNotification(11) == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(notifications.getNotification(11));
            assertTrue(server.bytesServed() > 0);
        } finally {
            System.clearProperty(ChunkedDownloader.URL_PROPERTY);
            server.stop();
        }
    }
}
