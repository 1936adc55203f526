/*
 * Runs a chain of reminder alarms from a "|"-separated list of day offsets in the app config, and
 * posts a notification as the chain moves on. scheduleNextTrigger starts the chain: it arms an
 * alarm for the first offset and resets the stored position to 0. onAlarmTrigger advances that
 * position, arms the next alarm for the gap between neighbouring offsets and then shows the
 * notification. Both go through setAlarmForFuture, which always replaces any alarm armed earlier.
 * The position is kept in preferences under "interval_position", so it outlives the process
 * between alarms.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.green.network.R;
import com.caldador.network.activity.LongTimeNoOpenAppActivity;
import com.caldador.network.config.bean.LongTimeNoOpenApp;
import com.caldador.network.service.AlarmService;

/**
 * Lazily created single instance, bound to the context that AppContextHolder returns rather than
 * any caller's context.
 */
public class NoOpenReminder {
    private final String tag = getClass().getSimpleName();
    private static NoOpenReminder instance;
    private Context context;

    private NoOpenReminder(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: only the first caller to find instance null inside the lock creates
     * it.
     */
    public static NoOpenReminder getInstance() {
        if (null == instance) {
            synchronized (NoOpenReminder.class) {
                if (null == instance) {
                    instance = new NoOpenReminder(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public void scheduleNextTrigger() {
        AppLog.debug(tag, "scheduleNextTrigger ");
        // The first entry is a delay in days from now, and later entries are offsets counted from
        // the same start. For "1|3|7" the alarm fires in 1 day. A non-numeric first entry makes
        // Integer.parseInt throw NumberFormatException before anything is stored.
        setAlarmForFuture(Integer.parseInt(AppConfig.getInstance(context).getConfig().longtimeNoopenApp.interval.split("\\|")[0]));
        PrefsUtils.putInt("interval_position", 0);
    }

    public void onAlarmTrigger(Context context, Intent intent) {
        AppLog.debug(tag, "onAlarmTrigger " + intent);
        LongTimeNoOpenApp la = AppConfig.getInstance(this.context).getConfig().longtimeNoopenApp;
        String[] arr = la.interval.split("\\|");
        int position = PrefsUtils.getInt("interval_position", 0);
        // Trace for "1|3|7": at position 0 it arms 3-1=2 days and stores 1, and at position 1 it
        // arms 7-3=4 days and stores 2. At position 2, 2+1 is not below 3, so no alarm is set and
        // no notification is shown. The chain stays ended until scheduleNextTrigger runs again.
        if (position + 1 < arr.length) {
            PrefsUtils.putInt("interval_position", position + 1);
            setAlarmForFuture(Integer.parseInt(arr[position+1]) - Integer.parseInt(arr[position]));
            // The next alarm and position are saved before this call, so the chain keeps advancing
            // even when the notification setting suppresses the display.
            showNotification(context, la.title.getText(), la.content.getText(), la.clickAction);
        }
    }

    /**
     * day is a count of whole days from the current wall-clock time; 0 arms the alarm for right
     * now.
     */
    private void setAlarmForFuture(int day) {
        AppLog.debug(tag, "setAlarmForFuture day:" + day);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmService.class);
        // The same service, the same request code 0 and FLAG_CANCEL_CURRENT mean that every call
        // replaces the previous PendingIntent. The cancel below also drops an alarm still pending,
        // so at most one reminder alarm exists.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        am.cancel(pendingIntent);

        // The cast to long comes before the multiplication so large values don't overflow int: 30
        // days is 2,592,000,000 ms, which is above Integer.MAX_VALUE.
        long delta = (long) day * 24 * 60 * 60 * 1000;
        // From KitKat on, plain set() may be deferred by the system, so setExact is used. RTC does
        // not wake the device; a due alarm is delivered when the device next wakes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC,
                    System.currentTimeMillis() + delta, pendingIntent);
        } else {
            am.set(AlarmManager.RTC, System.currentTimeMillis() + delta, pendingIntent);
        }
    }

    private void showNotification(Context context, String title,
                                  String content, String clickAction) {
        // The settings' notification toggle turns the reminder off; the chain goes on.
        if (!PrefsUtils.getBoolean(context, "settings_notification", true)) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_white_notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(
                AppContextHolder.getContext().getResources(), R.mipmap.ic_launcher));
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setTicker(title); 

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A tap always opens LongTimeNoOpenAppActivity, whatever the caller passed in.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, new Intent(context, LongTimeNoOpenAppActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();

        // The id is fixed, so a new reminder replaces one still showing instead of stacking beside
        // it.
        int notificationId = 1;
        notificationManager.notify(notificationId, notification);
    }
}
