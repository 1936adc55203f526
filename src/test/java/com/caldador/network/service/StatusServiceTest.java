/*
 * Exercises two background services through the alarms they arm. StatusService's init intent
 * schedules a repeating check every 60000 ms, and the test replays that check against a growing
 * set of installed packages. The connect-apps push appears once the installed count reaches the
 * configured threshold, and is not posted again that day after being dismissed.
 * DailyReportService, started by TaskScheduler, must send its seven toggle events once even when
 * handled twice, and arm an alarm for the next day.
 */
package com.caldador.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.stat.analytics.AnalyticsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushConfigUtils;
import unnamed.SdkManager;
import unnamed.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class StatusServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    @Test
    public void minuteCheckPostsTheConnectAppsPushOverItsThresholdOnceADay() {
        // Starting the SDK starts StatusService; its intent is read back from the shadow
        // application instead of being run.
        SdkManager.getInstance().start();
        Intent init = shadowOf(app).getNextStartedService();
        StatusService service = Robolectric.buildService(StatusService.class, init).create().get();
        // The init intent is handled directly on the test thread, and it arms the repeating alarm
        // read on the next line.
        service.onHandleIntent(init);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(60000L, alarm.interval);
        // The intent the alarm would fire is replayed by hand to run the minute check without
        // waiting.
        Intent check = shadowOf(alarm.operation).getSavedIntent();

        int threshold = PushConfigUtils.getConnectAppCount();
        // Installs threshold - 1 packages, so the first check stays under the threshold and posts
        // nothing.
        for (int i = 1; i < threshold; i++) {
            install("com.example.app" + i);
        }
        service.onHandleIntent(check);
        assertNull(notifications.getNotification(12));

        // One more package reaches the threshold, and the next check posts id 12.
        install("com.example.app" + threshold);
        service.onHandleIntent(check);
        assertNotNull(notifications.getNotification(12));

        // After dismissal, a further check on the same day must not post it again.
        app.getSystemService(NotificationManager.class).cancel(12);
        service.onHandleIntent(check);
        assertNull(notifications.getNotification(12));
    }

    @Test
    public void dailyReportSendsTheTogglesOnceADayAndArmsTheNext() throws Exception {
        TaskScheduler.getInstance().schedule();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DailyReportService.class.getName(), start.getComponent().getClassName());
        DailyReportService service = Robolectric.buildService(DailyReportService.class, start).create().get();
        AnalyticsSdk.sentEvents.clear();
        // Handled twice on purpose: the second run on the same day must not add a second report.
        service.onHandleIntent(start);
        service.onHandleIntent(start);
        // Sending appears to finish off the test thread, so the test waits 500 ms before reading
        // the recorded events.
        Thread.sleep(500);
        List<String> reported = new ArrayList<>();
        synchronized (AnalyticsSdk.sentEvents) {
            for (AnalyticsSdk.Event event : AnalyticsSdk.sentEvents) {
                // Toggle reports carry four arguments; the second and third are the toggle's name
                // and value, joined here as "name=value".
                if (event.args.size() == 4) {
                    reported.add(event.args.get(1) + "=" + event.args.get(2));
                }
            }
        }
        assertEquals(7, reported.size());
        assertTrue(reported.toString(), reported.contains("Notification=1"));
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The next report alarm must be about one day ahead, with up to a minute of slack.
        assertEquals(24 * 60 * 60 * 1000L, next.triggerAtTime - System.currentTimeMillis(), 60000);
    }

    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
