/*
 * Drives the app's notifications: a permanent notification showing the Wi-Fi state with shortcuts
 * into the speed, safety and signal screens, plus one-off pushes for newly installed packages and
 * for slow measured download speed. init must run first, because it stores the context, the
 * downloader, the shared ResidentState and the status provider that the broadcast receiver and the
 * scheduled task later read. The receiver refreshes ResidentState on each Wi-Fi or connectivity
 * broadcast and reposts the permanent notification under the same id. Package installs and the
 * scheduled speed check go through showNotification, which per-type switches and the settings
 * toggle can suppress. stop removes the receiver and cancels the scheduled check.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.android.gms.common.util.AndroidUtil;
import com.google.android.gms.common.util.StringUtil;
import com.green.network.R;
import com.caldador.network.MainApp;
import com.caldador.network.activity.MainActivity;
import com.caldador.network.activity.NetworkSafetyCheckActivity;
import com.caldador.network.activity.NetworkSpeedActivity;
import com.caldador.network.activity.SignalEnhanceActivity;
import com.caldador.network.receiver.PushReceiver;
import com.caldador.network.receiver.ResidentReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class PushManager implements Module {
    /**
     * Callback for forEachView, called once for each view in the walked tree.
     */
    interface ViewVisitor {
        void visit(View view);
    }

    private static final String TAG = "PushMgr";

    /**
     * Marker text set as the title of a throwaway notification, so that its rendered TextView can
     * be recognised by content when the lookup by title id fails.
     */
    private final String dummyTitle = "DUMMY_TITLE";
    /**
     * Written from inside the anonymous visitor in getTextColorFromNotification, which cannot
     * assign a local; it keeps the last match, or 0 if no match has been found.
     */
    private int textColor;
    private Context context;
    private ChunkedDownloader speedMonitor;
    private NetworkStatusProvider networkStatus;
    private NotificationCompat.Builder residentBuilder;
    /**
     * Fixed id for the permanent notification; reposting under it replaces the notification
     * already shown instead of adding another. Push ids 11 and 13 stay apart from it.
     */
    private int residentNoteId = 2;
    private ResidentState residentState;
    /**
     * Built once and reused for every repost of the Wi-Fi row.
     */
    private PendingIntent wifiToggleIntent;
    /**
     * Handle to the scheduled speed check, kept so that stop can cancel it.
     */
    private ScheduledFuture<?> speedCheck;

    public PushManager() {
    }

    public static PushManager getInstance() {
        return MainApp.getInstance().getComponent(PushManager.class);
    }

    /**
     * Counts install notices under "new_app_count" and stops once the stored count reaches the
     * configured limit. With a limit of 3 and a stored 2, it stores 3 and notifies; the next
     * install sees 3 and is skipped. The count rises before showNotification checks its switches,
     * so a suppressed push still uses up a slot. The app label is loaded first, so a package that
     * cannot be looked up throws into the catch and neither counts nor notifies.
     */
    private void handlePackageAdded(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        int dayNewAppCount = PrefsUtils.getInt(context, "new_app_count", 0);
        int newAppConnectNetSuccessCount = PushConfigUtils.getNewAppConnectNetSuccessCount();
        AppLog.verbose(TAG, "packageName: " + packageName + " dailyCount: " + dayNewAppCount + " configDailyCount: " + newAppConnectNetSuccessCount);
        try {
            ApplicationInfo applicationInfo = null;
            applicationInfo = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            String appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
            if (dayNewAppCount < newAppConnectNetSuccessCount) {
                PrefsUtils.putInt(context, "new_app_count", dayNewAppCount + 1);
                String title = PushConfigUtils.getPushTitle("newapps");
                String content = PushConfigUtils.getPushContent("newapps");
                Analytics.MessageTracker.trackMessagePushTrigger("push", "newapps");
                // Configured text is used unless both title and content are empty, in which case
                // the label plus built-in strings fill in; reusing id 13 replaces any earlier
                // install notice.
                if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)) {
                    showNotification(appName + " " + context.getString(R.string.lbl_newapps_title),
                            context.getString(R.string.lbl_newapps_content), "com.green.network.NEWAPPS_CONNECT_APPS",
                            R.mipmap.ic_launcher, "newapps", 13);
                } else {
                    showNotification(title, content, "com.green.network.NEWAPPS_CONNECT_APPS", R.mipmap.ic_launcher, "newapps", 13);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: residentState must exist before showResidentNotification reads it, and
     * networkStatus must be set before the receiver can call onWifiStateChanged. The same receiver
     * is registered once with a package filter and once with a Wi-Fi/connectivity filter, so
     * onReceive tells them apart by action.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        speedMonitor = new ChunkedDownloader(AppContextHolder.getContext());
        networkStatus = MainApp.getInstance().getStatusManager();
        residentState = new ResidentState();
        scheduleSpeedCheck();
        showResidentNotification(context, residentState);
        IntentFilter newAppFilter = new IntentFilter();
        newAppFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        newAppFilter.addDataScheme("package");
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Priority only changes delivery order for ordered broadcasts, where the highest value is
        // delivered first.
        wifiFilter.setPriority(Integer.MAX_VALUE);
        AndroidUtil.safeRegisterBroadcastReceiver(this.context, connectivityReceiver, newAppFilter);
        AndroidUtil.safeRegisterBroadcastReceiver(this.context, connectivityReceiver, wifiFilter);
    }

    public void stop() {
        unregisterReceiver();
        if (speedCheck != null) {
            // cancel(false) lets a check that is already running finish instead of interrupting
            // it.
            speedCheck.cancel(false);
        }
    }

    private void unregisterReceiver() {
        AndroidUtil.safeUnregisterBroadcastReceiver(context, connectivityReceiver);
    }

    /**
     * Registered twice in init under different filters, and removed with a single call in
     * unregisterReceiver.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.verbose(TAG, "Receiver action: " + action);
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    handlePackageAdded(context, intent);
                    break;
                // All three network actions lead to the same refresh; CONNECTIVITY_ACTION carries
                // no wifi_state extra, so that read falls back to WIFI_STATE_UNKNOWN.
                case ConnectivityManager.CONNECTIVITY_ACTION:
                case "android.net.wifi.STATE_CHANGE":
                case "android.net.wifi.WIFI_STATE_CHANGED":
                    onWifiStateChanged(intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN));
                    break;
            }
        }
    };

    /**
     * Posts a one-off notification with a custom layout; tapping it sends the given action to
     * PushReceiver, with the push type and a view rectangle as extras. Nothing is posted or
     * tracked when the type's config switch is off or the user's toggle, which defaults to on, is
     * off.
     */
    public void showNotification(CharSequence title, String content, String action, int icon, String type, int noteId) {
        // The settings' notification toggle turns every push off.
        boolean pushSwitch = PushConfigUtils.isPushSwitchOn(type) && PrefsUtils.getBoolean(context, "settings_notification", true);
        AppLog.verbose(TAG, "pushSwitch: " + pushSwitch + " type: " + type);
        if (pushSwitch) {
            Analytics.MessageTracker.trackMessagePushView("push", type);
            RemoteViews remoteViews = null;
            View clickView = null;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, context.getString(R.string.app_name), System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = icon;
            // Chooses the layout that matches the system notification background, as judged from
            // the system's default notification text colour.
            if (isDarkTheme()) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_dark);
                // Both branches inflate the same speed-test layout, which is used only to compute
                // the extra_rect rectangle.
                clickView = LayoutInflater.from(context).inflate(R.layout.layout_speed_test, null);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_white);
                clickView = LayoutInflater.from(context).inflate(R.layout.layout_speed_test, null);
            }
            AppLog.verbose(TAG, "noteId: " + noteId + " view: " + clickView);
            Intent intent = new Intent(action);
            intent.setClass(context, PushReceiver.class);
            intent.putExtra("push_resource", type);
            intent.putExtra("extra_rect", getVisibleRect(clickView));
            // noteId doubles as the request code, so each push type keeps its own PendingIntent,
            // and FLAG_CANCEL_CURRENT replaces an older one so its extras are never stale.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApp.getInstance(), noteId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setTextViewText(R.id.txt_title, title);
            remoteViews.setTextViewText(R.id.txt_content, content);
            remoteViews.setImageViewBitmap(R.id.img_icon, BitmapFactory.decodeResource(MainApp.getInstance().getResources(), icon));
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;
            // Posting with an id that is already shown replaces that notification.
            notificationManager.notify(noteId, notification);
        }
    }

    /**
     * Fills a new Rect with the view's visible area in screen coordinates; callers pass the result
     * on as extra_rect.
     */
    private Rect getVisibleRect(View view) {
        Rect src = new Rect();
        view.getGlobalVisibleRect(src);
        return src;
    }

    /**
     * Posts or refreshes the permanent Wi-Fi notification. While the "show_resicent" flag is
     * unset, the call sets it and records one analytics event; later calls skip that step but
     * still rebuild the views and repost under residentNoteId, which updates the shown
     * notification in place.
     */
    public void showResidentNotification(Context context, ResidentState state) {
        boolean residentShown = PrefsUtils.getBoolean(context, "show_resicent", false);
        if (!residentShown) {
            AppLog.verbose(TAG, "showResidentNotification: " + residentShown);
            PrefsUtils.putBoolean(context, "show_resicent", Boolean.TRUE);
            Analytics.MessageTracker.trackMessageBarStr();
        }
        AppLog.verbose(TAG, "showResidentNotification");
        RemoteViews remoteViews = buildResidentViews(context, state);
        // The builder is kept across calls, so each refresh reuses it with new content.
        if (residentBuilder == null) {
            residentBuilder = new NotificationCompat.Builder(context);
        }
        residentBuilder.setContent(remoteViews)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher);
        Intent contentIntent = new Intent(context, MainActivity.class);
        // PendingIntent matching compares components, so request code 1 here does not clash with
        // code 1 for the safety-check activity.
        PendingIntent pi = PendingIntent.getActivity(context, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        residentBuilder.setContentIntent(pi);
        Notification notification = residentBuilder.build();
        // FLAG_NO_CLEAR, on top of setOngoing, keeps the entry from being removed by clear-all.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(residentNoteId, notification);
    }

    /**
     * The layout is rebuilt from scratch on each call; the Wi-Fi row is bound from the state, and
     * the three shortcut rows get their click intents every time.
     */
    private RemoteViews buildResidentViews(Context context, ResidentState state) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_resident_notification);
        bindWifiRow(context, rv, state.getWifiState(), state.getSsid(), state.getConnectionState());
        bindSignalBoostClick(context, rv);
        bindSafetyTestClick(context, rv);
        bindSpeedTestClick(context, rv);
        return rv;
    }

    /**
     * Request codes 0, 1 and 2 for the three shortcuts, together with their distinct target
     * activities, keep each PendingIntent separate; FLAG_UPDATE_CURRENT refreshes the extras on an
     * existing one.
     */
    private void bindSpeedTestClick(Context context, RemoteViews remoteViews) {
        Intent intent;
        intent = new Intent(context, NetworkSpeedActivity.class);
        // Inflates from the stored field context, not the parameter; the rectangle is passed to
        // the activity as extra_rect.
        intent.putExtra("extra_rect", getVisibleRect(LayoutInflater.from(this.context).inflate(R.layout.layout_speed_test, null)));
        intent.putExtra("resident_type", "Bar");
        intent.putExtra("resident_icon_type", "speed test");
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_speed_test, pi);
    }

    private void bindSafetyTestClick(Context context, RemoteViews remoteViews) {
        Intent intent;
        intent = new Intent(context, NetworkSafetyCheckActivity.class);
        intent.putExtra("extra_rect", getVisibleRect(LayoutInflater.from(this.context).inflate(R.layout.layout_speed_test, null)));
        intent.putExtra("resident_type", "Bar");
        intent.putExtra("resident_icon_type", "safety test");
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_safty_test, pi);
    }

    private void bindSignalBoostClick(Context context, RemoteViews remoteViews) {
        Intent intent = new Intent(context, SignalEnhanceActivity.class);
        intent.putExtra("extra_rect", getVisibleRect(LayoutInflater.from(this.context).inflate(R.layout.layout_speed_test, null)));
        intent.putExtra("resident_type", "Bar");
        intent.putExtra("resident_icon_type", "signal boost");
        PendingIntent pi = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_signal_boost, pi);
    }

    /**
     * Maps WifiManager state codes to the row's text and icon. Turning on or off shows "......"
     * with an opening or closing icon. Enabled shows the SSID when connected or connecting and a
     * disconnected label otherwise. Disabled shows the off label. WIFI_STATE_UNKNOWN matches no
     * case, so the text and icon stay as the layout defines them.
     */
    private void bindWifiRow(Context context, RemoteViews rv, int wifiState, String ssid, NetworkInfo.State connectionState) {
        AppLog.verbose(TAG, "showResidentNotification: " + wifiState + " state: " + connectionState);
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLING:
                rv.setTextViewText(R.id.tv_wifi, "......");
                rv.setImageViewResource(R.id.iv_wifi, R.drawable.notification_wifi_isopening);
                break;

            case WifiManager.WIFI_STATE_ENABLED:
                switch (connectionState) {
                    case CONNECTED:
                    case CONNECTING:
                        rv.setTextViewText(R.id.tv_wifi, ssid);
                        rv.setImageViewResource(R.id.iv_wifi, R.drawable.notification_iv_enable);
                        break;

                    case DISCONNECTED:
                    case DISCONNECTING:
                    case UNKNOWN:
                    case SUSPENDED:
                        rv.setTextViewText(R.id.tv_wifi, context.getResources().getString(R.string.notification_wifidisconnection));
                        rv.setImageViewResource(R.id.iv_wifi, R.drawable.notification_iv_enable);
                        break;
                }
                break;

            case WifiManager.WIFI_STATE_DISABLING:
                rv.setTextViewText(R.id.tv_wifi, "......");
                rv.setImageViewResource(R.id.iv_wifi, R.drawable.notification_wifi_isclosing);
                break;

            case WifiManager.WIFI_STATE_DISABLED:
                rv.setTextViewText(R.id.tv_wifi, context.getResources().getString(R.string.off));
                rv.setImageViewResource(R.id.iv_wifi, R.drawable.notification_iv_off);
                break;
        }
        // The toggle click is withheld while Wi-Fi is turning on or off, so a tap cannot fire
        // mid-transition; every other state, UNKNOWN included, gets the click.
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_ENABLING:
                break;

            default:
                rv.setOnClickPendingIntent(R.id.ll_wifi, getWifiToggleIntent(context));
                break;
        }
    }

    /**
     * Created once and cached; later calls return the same PendingIntent even when a different
     * context is passed.
     */
    private PendingIntent getWifiToggleIntent(Context context) {
        if (wifiToggleIntent == null) {
            Intent intent = new Intent(context, ResidentReceiver.class);
            intent.setAction("com.green.network.ACTION_NOTIFICATION_WIFITOGGLE");
            intent.putExtra("resident_icon_type", "switch");
            wifiToggleIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return wifiToggleIntent;
    }

    /**
     * Rebuilds the shared state from the status provider instead of from the broadcast, then
     * reposts the permanent notification so the row reflects the current network.
     */
    private void onWifiStateChanged(int wifiState) {
        residentState.setConnectionState(networkStatus.getNetworkState(MainApp.getInstance()));
        residentState.setSsid(networkStatus.getSsid());
        residentState.setWifiState(networkStatus.getWifiState());
        showResidentNotification(MainApp.getInstance(), residentState);
    }

    /**
     * Two hours in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000.
     */
    private static final long SPEED_CHECK_TIME = 1000 * 60 * 60 * 2;

    /**
     * Gives the executor a task that starts a download sample and compares the measured speed
     * against the configured threshold, passing the two-hour value as both scheduling arguments. A
     * failed sample does nothing.
     */
    private void scheduleSpeedCheck() {
        speedCheck = MainApp.getInstance().getCommonExecutor().schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        // The threshold is read on each run, so a config change takes effect at
                        // the next check.
                        final int netSpeed = PushConfigUtils.getNetSpeed();
                        AppLog.verbose(TAG, "netSpeed: " + netSpeed);
                        SpeedTestCallback<DownloadProgress> callback = new SpeedTestCallback<DownloadProgress>() {
                            @Override
                            public void onSuccess(DownloadProgress sample) {
                                // Clamping to at least 1 ms avoids dividing by zero when the start
                                // and end times match.
                                long millis = Math.max(sample.endTime - sample.startTime, 1);
                                // Bytes times 1000 divided by milliseconds gives bytes per second,
                                // and dividing by 1024 gives KB/s, truncated by integer division;
                                // 512000 bytes over 2000 ms gives 512000*1000/2000/1024 = 250.
                                long speedKBPS = sample.downloadedSize * 1000 / millis / 1024;
                                AppLog.verbose(TAG, "netSpeed: " + netSpeed + " speedKBPS: " + speedKBPS);
                                // A speed equal to the threshold counts as slow; the notice reuses
                                // id 11, so each new one replaces the last.
                                if (speedKBPS <= netSpeed) {
                                    String title = PushConfigUtils.getPushTitle("connectSlow");
                                    String content = PushConfigUtils.getPushContent("connectSlow");
                                    Analytics.MessageTracker.trackMessagePushTrigger("push", "connectSlow");
                                    if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)) {
                                        // The fallback title shows the threshold, not the measured
                                        // speed.
                                        showNotification(context.getResources().getString(R.string.lbl_connect_slow_title) + " " + netSpeed + "kb/s", context.getResources().getString(R.string.lbl_connect_slow_content), "com.green.network.CONNECT_SLOW", R.drawable.network_speed, "connectSlow", 11);
                                    } else {
                                        showNotification(title, content, "com.green.network.CONNECT_SLOW", R.drawable.network_speed, "connectSlow", 11);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(DownloadProgress sample) {

                            }
                        };
                        if (speedMonitor != null) {
                            speedMonitor.start(callback);
                        }
                    }
                },
                SPEED_CHECK_TIME, SPEED_CHECK_TIME
        );
    }

    /**
     * Treats the theme as dark when the default notification text colour is not close to black.
     * White text gives a distance of sqrt(3*255²) ≈ 441.7, above 180, so the theme is dark; grey
     * 0x666666 gives sqrt(3*102²) ≈ 176.7, below 180, so the theme is light.
     */
    public boolean isDarkTheme() {
        return !isColorSimilar(Color.BLACK, getTextColor(MainApp.getInstance()));
    }

    private static boolean isColorSimilar(int color1, int color2) {
        color1 |= 0xff000000;
        color2 |= 0xff000000;

        int diffR = Color.red(color1) - Color.red(color2);
        int diffG = Color.green(color1) - Color.green(color2);
        int diffB = Color.blue(color1) - Color.blue(color2);
        // Euclidean RGB distance; the largest possible value is about 441.7, so the cut-off of 180
        // is a little over two fifths of that.
        return Math.sqrt(diffR * diffR + diffG * diffG + diffB * diffB) < 180.0;
    }

    /**
     * Pre-order depth-first walk: the visitor sees a parent before its children and recurses into
     * each ViewGroup child in index order. A null view or visitor ends that branch.
     */
    private void forEachView(View v, ViewVisitor visitor) {
        if (v == null || visitor == null) {
            return;
        }
        visitor.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; ++i) {
                forEachView(vg.getChildAt(i), visitor);
            }
        }
    }

    /**
     * For an activity, the notification layout is inflated directly; for any other context, the
     * RemoteViews are applied into a throwaway parent.
     */
    private int getTextColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return getTextColorFromLayout(context);
        } else {
            return getTextColorFromNotification(context);
        }
    }

    /**
     * Builds a notification titled with dummyTitle and reads the title colour from its rendered
     * content view, first by the platform title id and otherwise by finding the TextView that
     * shows dummyTitle. Any exception, such as a missing contentView, leaves the result at 0,
     * which isColorSimilar treats as black, so the theme counts as light.
     */
    private int getTextColorFromNotification(Context context) {
        NotificationCompat.Builder construct = new NotificationCompat.Builder(context);
        construct.setContentTitle(dummyTitle);
        Notification notification = construct.build();
        int textColor = 0;
        try {
            ViewGroup localView = (ViewGroup) notification.contentView.apply(MainApp.getInstance(), new LinearLayout(MainApp.getInstance()));
            TextView titleTv = (TextView) localView.findViewById(android.R.id.title);
            if (titleTv == null) {
                forEachView(localView, new ViewVisitor() {

                    @Override
                    public void visit(View v) {
                        if (!(v instanceof TextView)) {
                            return;
                        }
                        TextView tv = (TextView) v;
                        if (dummyTitle.equals(tv.getText().toString())) {
                            PushManager.this.textColor = tv.getCurrentTextColor();
                        }
                    }

                });
                // If no TextView matched, this is whatever an earlier call stored, or 0 if none
                // did.
                textColor = PushManager.this.textColor;
                return textColor;
            }
            textColor = titleTv.getCurrentTextColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textColor;
    }

    /**
     * Inflates the notification's layout id directly, so the text views carry the layout's default
     * styling and no title text.
     */
    private int getTextColorFromLayout(Context context) {
        NotificationCompat.Builder construct = new NotificationCompat.Builder(context);
        construct.setContentTitle(dummyTitle);
        Notification notification = construct.build();
        int textColor;
        ViewGroup localView = (ViewGroup) LayoutInflater.from(context).inflate(notification.contentView.getLayoutId(), null);
        TextView titleTv = (TextView) localView.findViewById(android.R.id.title);
        if (titleTv == null) {
            final List<TextView> tvs = new ArrayList<TextView>();
            forEachView(localView, new ViewVisitor() {
                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        tvs.add((TextView) v);
                    }
                }
            });
            // Use the colour of the largest text, taken to be the title
            int index = 0;
            // Starting far below any real size makes the first TextView win the first comparison,
            // and the strict > keeps the earliest view on ties.
            float maxSize = Integer.MIN_VALUE;
            for (int i = 0, count = tvs.size(); i < count; ++i) {
                float size = tvs.get(i).getTextSize();
                if (size > maxSize) {
                    index = i;
                    maxSize = size;
                }
            }
            textColor = tvs.get(index).getCurrentTextColor();
        } else {
            textColor = titleTv.getCurrentTextColor();
        }
        return textColor;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
