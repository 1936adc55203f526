/*
 * Reports, at most once per 24 hours, whether seven features or permissions are on, each as an
 * analytics event with the value "1" or "0". It then sets an alarm to start itself again a day
 * later. The stored daily_last_report_time gates the report, while the alarm is rescheduled on
 * every run, so an early start neither reports twice nor loses the schedule.
 */
package com.caldador.network.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.charger.ChargerSdk;
import com.google.android.gms.cleaner.CleanerSdk;
import com.google.android.gms.cover.CoverSdk;

import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.PrefsUtils;
import unnamed.ShortcutHelper;

public class DailyReportService extends IntentService {
    private final String tag = DailyReportService.class.getSimpleName();

    public DailyReportService() {
        super("DailyReport");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.verbose(tag, "onHandleIntent");
        long lastTime = PrefsUtils.getLong("daily_last_report_time", 0L);
        // A missing timestamp (0) sends the report at once.
        if (System.currentTimeMillis() - lastTime > AlarmManager.INTERVAL_DAY) {
            Analytics.sendUIEvent("SmartLock", toFlagString(ChargerSdk.isChargerEnabled()), null);
            Analytics.sendUIEvent("AutoClean", toFlagString(CleanerSdk.isAutoCleanEnabled()), null);
            Analytics.sendUIEvent("iSwipe", toFlagString(ChargerSdk.isFanEnable()), null);
            Analytics.sendUIEvent("Accessibility", toFlagString(SwiftAccessibilityService.isAccessibilityServiceEnabled(this)), null);
            Analytics.sendUIEvent("Notification", toFlagString(PrefsUtils.getBoolean("settings_notification", true)), null);
            Analytics.sendUIEvent("DeskShortcut", toFlagString(ShortcutHelper.getInstance().hasShortcut()), null);
            Analytics.sendUIEvent("Usage", toFlagString(CoverSdk.checkHasUsageStatsPermission(this)), null);
            PrefsUtils.putLong("daily_last_report_time", System.currentTimeMillis());
        }
        // Runs whether or not a report was sent. For example, a start 20 hours after the last
        // report sends nothing but still moves the next alarm to 24 hours from now.
        scheduleNextReport();
    }

    private String toFlagString(boolean enabled) {
        return String.valueOf(enabled ? 1 : 0);
    }

    private void scheduleNextReport() {
        AppLog.verbose(tag, "setNextDayAlarm");
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The same component and request code 0 mean each run replaces the previous alarm instead
        // of adding one.
        PendingIntent pi = PendingIntent.getService(this, 0,
                new Intent(this, DailyReportService.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pi);
        // From KitKat on, set is inexact, so setExact keeps the day spacing. RTC does not wake the
        // device, so an alarm that comes due while asleep waits for the next wake.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pi);
        } else {
            am.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pi);
        }
    }
}
