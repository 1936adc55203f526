/*
 * Runs background checks that post an app-connection notification, and keeps daily notification
 * counters that several features share. start sends INIT, whose handler sets a one-minute
 * repeating alarm that delivers SCHEDULE_CHECK and registers a date and time change receiver. Each
 * SCHEDULE_CHECK may post the notification, up to a daily cap. The counters live in stored
 * preferences, including new_wifi_count, which NetworkConnectionReceiver reads. resetDailyCounters
 * zeroes them, and both start and the date receiver call it when the day differs from the static
 * currentDay they share.
 */
package com.caldador.network.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.google.android.gms.common.util.AndroidUtil;
import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.MainApp;
import com.caldador.network.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.Analytics;
import unnamed.DateUtils;
import unnamed.EligibleAppCounter;
import unnamed.AppLog;
import unnamed.PushManager;
import unnamed.PrefsUtils;
import unnamed.PushConfigUtils;

public class StatusService extends IntentService {
    private static final String ACTION_INIT = "com.green.network.status.INIT";
    private static final String ACTION_SCHEDULE_CHECK = "com.green.network.status.SCHEDULE_CHECK";

    /**
     * Set in start() and resetDailyCounters; it holds the day of the last reset, which is also
     * stored, so a restart on the same day keeps today's counts.
     */
    private static String currentDay;
    /**
     * Rewritten from the stored count on each notification, since an IntentService stops once its
     * queued intents are handled and its fields go with it.
     */
    private int connectNotifyCount = 0;

    public StatusService() {
        super("StatusService");
    }

    /**
     * On the first call of a new day this also zeroes the daily counters right away on the
     * caller's thread, before the service handles INIT.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, StatusService.class);
            intent.setAction(ACTION_INIT);
            context.startService(intent);
            currentDay = PrefsUtils.getString(MainApp.getInstance(), "status_current_day", "");
            if (!currentDay.equals(DateUtils.getCurrentDay())) {
                resetDailyCounters();
            }
        } catch (Exception e) {
            AppLog.verbose("StatusService", "init: " + e);
        }
    }

    /**
     * Cancelling first and reusing request code 0 keeps one repeating alarm however often INIT
     * runs. The first check comes 60 seconds from now and then every 60 seconds, waking the device
     * if needed.
     */
    private static void scheduleCheck(Context context) {
        try {
            Intent intent = new Intent(context, StatusService.class);
            intent.setAction(ACTION_SCHEDULE_CHECK);
            PendingIntent pi = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(pi);
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 60000L,
                    60000L, pi);
        } catch (Exception e) {
            AppLog.verbose("StatusService", "scheduleCheck: " + e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent has no action to dispatch, so it returns before the timing log.
        if (intent == null) return;

        String action = intent.getAction();
        long startTime = System.currentTimeMillis();
        // Exceptions from either handler are logged and swallowed, and the finally block logs the
        // elapsed time even then; an unknown action does nothing but is still timed.
        try {
            if (ACTION_INIT.equals(action)) {
                handleInit();
            } else if (ACTION_SCHEDULE_CHECK.equals(action)) {
                handleScheduleCheck();
            }
        } catch (Exception e) {
            AppLog.verbose("StatusService", "onHandleIntent  action:" + action + e);
        } finally {
            long used = System.currentTimeMillis() - startTime;
            AppLog.verbose("StatusService", "onHandleIntent action:" + action
                    + " used:" + used + "ms");
        }
    }

    void handleInit() {
        AppLog.verbose("StatusService", "handleInit");
        scheduleCheck(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered on the application so the receiver stays after this IntentService stops,
        // which it does after every intent. The receiver is shared, so a later INIT replaces the
        // registration instead of adding one.
        AndroidUtil.safeUnregisterBroadcastReceiver(MainApp.getInstance(), dateChangeReceiver);
        AndroidUtil.safeRegisterBroadcastReceiver(MainApp.getInstance(), dateChangeReceiver, filter);
    }

    void handleScheduleCheck() {
        AppLog.verbose("StatusService", "handleScheduleCheck");
        checkConnectApps();
    }

    /**
     * Posts only when the number of eligible apps reaches the configured threshold and today's
     * stored count is under the daily cap. Example: threshold 5, cap 3, 6 eligible apps and a
     * stored count of 2 posts and stores 3; the next minute's check sees 3 and posts nothing until
     * the counters are reset.
     */
    private void checkConnectApps() {
        int configConnectCount = PushConfigUtils.getConnectAppCount();
        int configDailyCount = PushConfigUtils.getNotificationCount();
        int dailyCount = PrefsUtils.getInt(MainApp.getInstance(),"connectAppCount",0);
        int connectCount = EligibleAppCounter.countEligibleApps(MainApp.getInstance());
        AppLog.verbose("StatusService", "connect size: " + connectCount + " configConnectCount: " + configConnectCount + " configDailyCount: " + configDailyCount + " dailyCount: " + dailyCount);
        if (connectCount >= configConnectCount && dailyCount < configDailyCount) {
            // the stored daily count survives service restarts, so count on from it
            connectNotifyCount = dailyCount + 1;
            PrefsUtils.putInt(MainApp.getInstance(), "connectAppCount", connectNotifyCount);
            String title = PushConfigUtils.getPushTitle("connectApps");
            String content = PushConfigUtils.getPushContent("connectApps");
            Analytics.MessageTracker.trackMessagePushTrigger("push", "connectApps");
            // Built-in strings are used only when both configured strings are empty.
            if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)){
                PushManager.getInstance().showNotification(
                        MainApp.getInstance().getResources().getString(R.string.lbl_connect_apps_title),
                        MainApp.getInstance().getResources().getString(R.string.lbl_connect_apps_content),
                        "com.green.network.CONNECT_APPS",
                        R.drawable.boost, "connectApps",12);
            }else {
                PushManager.getInstance().showNotification(
                        title,
                        content,
                        "com.green.network.CONNECT_APPS",
                        R.drawable.boost, "connectApps",12);
            }

        }
    }

    /**
     * Stores today's day before zeroing the three counters, so a later start on the same day finds
     * a matching day and skips the reset.
     */
    private static void resetDailyCounters() {
        currentDay = DateUtils.getCurrentDay();
        PrefsUtils.putString(MainApp.getInstance(), "status_current_day", currentDay);
        PrefsUtils.putInt(MainApp.getInstance(),"new_app_count",0);
        PrefsUtils.putInt(MainApp.getInstance(),"connectAppCount",0);
        PrefsUtils.putInt(MainApp.getInstance(),"new_wifi_count",0);
    }

    private static final BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; the filter registered in handleInit admits only these
            // two.
            switch (intent.getAction()) {
                case Intent.ACTION_DATE_CHANGED:
                case Intent.ACTION_TIME_CHANGED:
                    onDayChanged();
                    break;
            }
        }
    };

    /**
     * Resets when the clock reads 00:00 in HH:mm, which catches the date-change broadcast at
     * midnight, or when the current day differs from currentDay, which catches a manual clock
     * change. Example: moving the clock from 23:50 to 10:00 the next day sends TIME_CHANGED at a
     * time other than 00:00, but the day differs, so the counters reset.
     */
    private static void onDayChanged() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date());
        AppLog.verbose("StatusService", "new day: " + time + " sCurrentTime: " + currentDay);
        if ("00:00".equals(time) || !currentDay.equals(DateUtils.getCurrentDay())) {
            AppLog.verbose("StatusService","new day : " + currentDay);
            resetDailyCounters();
        }
    }
}
