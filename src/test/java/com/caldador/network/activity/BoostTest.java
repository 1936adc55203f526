/*
 * Robolectric tests of the boost flows: the network boost list, the common boost that stops the
 * picked apps, the power boost that force-stops them through the accessibility service and the
 * Settings app, the result screen, and two custom drawn layouts. installApps installs three
 * packages with uids 10101 to 10103, whitelists KEPT and points RiskRecordStore at a socket table
 * in the test resources, so connection counts come from that file. waitForActivity and idleUntil
 * run the main looper in small steps while also sleeping real time, because some results come from
 * the app's worker threads.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.network.R;
import com.caldador.network.service.SwiftAccessibilityService;
import com.caldador.network.widget.BoostMaskRelativeLayout;
import com.caldador.network.widget.BoostTransLayout;
import com.caldador.network.widget.TextCompleteAnimLayout;
import com.caldador.network.widget.SavingPowerAnimationsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import legacy.spc.activity.PhoneBoostActivity;
import unnamed.RiskRecordStore;
import unnamed.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    /**
     * Only CHAT and VIDEO can be boosted, since installApps whitelists KEPT.
     */
    static final String CHAT = "com.example.chat", VIDEO = "com.example.video", KEPT = "com.example.kept";

    /** Installs the apps of the run (uids 10101..10103, whose sockets the fixture lists), KEPT whitelisted. */
    static Application installApps() {
        Application app = RuntimeEnvironment.getApplication();
        String[] pkgs = {CHAT, VIDEO, KEPT};
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            // Uid is 10101 + i: CHAT 10101, VIDEO 10102, KEPT 10103, matching the owner uids in
            // the socket table's rows.
            info.applicationInfo.uid = 10101 + i;
            shadowOf(app.getPackageManager()).installPackage(info);
            // getPackagesForUid, which RiskRecordStore calls for each row, reads this mapping, so
            // each socket row leads back to one package.
            shadowOf(app.getPackageManager()).setPackagesForUid(10101 + i, pkgs[i]);
            shadowOf(app.getPackageManager()).setApplicationIcon(pkgs[i], new ColorDrawable(0xFF43A047));
        }
        WhiteListManager.getInstance().add(KEPT);
        // tables is static, so every later read in the process uses this file instead of the
        // kernel's tables.
        RiskRecordStore.tables = new String[]{BoostTest.class.getResource("/boost_tcp").getPath()};
        return app;
    }

    /** Runs the main looper (and lets the app's worker threads run) until the app starts cls. */
    static Intent waitForActivity(Class<?> cls, int seconds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // seconds × 20 steps of 50 ms; an intent for another class is taken off the queue and
        // skipped.
        for (int i = 0; i < seconds * 20; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives background threads time that idling the looper alone would not.
            Thread.sleep(50);
        }
        // Naming the class shows which screen a stuck flow never reached.
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 100 ms simulated and 20 ms real time, then one last check that fails
        // the test if the condition never held.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private Application app;

    @Before
    public void setUp() {
        app = installApps();
    }

    @Test
    public void networkBoostListsInstalledAppsAndCommonBoostStopsTheSelected() throws Exception {
        final NetworkBoostActivity activity = Robolectric.buildActivity(NetworkBoostActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyler);
        // header + CHAT + VIDEO + footer: the whitelisted app is left out
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // The whole text is compared, so the English string and the computed percentage are
        // checked together.
        assertEquals("Can be boosted by 10%", ((TextView) activity.findViewById(R.id.scan_result_induce)).getText().toString());

        activity.findViewById(R.id.common_boost).performClick();
        // The click starts PhoneBoostActivity with the listed apps in extra_apps; their order is
        // not checked here, hence the sets.
        Intent common = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneBoostActivity.class.getName(), common.getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(CHAT, VIDEO)), new HashSet<>(common.getStringArrayListExtra("extra_apps")));
        // CHAT: 2 established + 1 listening, VIDEO: 1 established (its TIME_WAIT socket is not counted)
        assertEquals(4, common.getIntExtra("extra_count", 0));

        // Building the common boost screen from that intent runs the stop; the result screen must
        // follow within 20 seconds.
        Robolectric.buildActivity(PhoneBoostActivity.class, common).setup();
        Intent result = waitForActivity(BoostResultActivity.class, 20);
        ArrayList<String> picked = common.getStringArrayListExtra("extra_apps");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager keeps the last package passed to killBackgroundProcesses, so
        // the second picked app was the last one killed.
        assertEquals(picked.get(1), shadowOf(am).getBackgroundPackage());
        // The result screen receives the same list in the same order and the same count of 4.
        assertEquals(picked, result.getStringArrayListExtra("extra_list"));
        assertEquals(4, result.getIntExtra("extra_count", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the network boost screen that started the flow has closed itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonBoostLeftWhileListingAppsScansOnlyOnItsReturn() throws Exception {
        // Starts the common boost directly with the two apps and no count extra.
        Intent common = new Intent(app, PhoneBoostActivity.class)
                .putStringArrayListExtra("extra_apps", new ArrayList<>(Arrays.asList(CHAT, VIDEO)));
        ActivityController<PhoneBoostActivity> controller = Robolectric.buildActivity(PhoneBoostActivity.class, common).setup();
        // the listing starts a second in; the user leaves and it ends while the screen is stopped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop();
        // Real time for the listing's thread to finish while the screen is stopped.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While the screen is stopped, the clean view stays gone: the scan is held back.
        assertEquals(View.GONE, controller.get().findViewById(R.id.rl_clean).getVisibility());

        // Returning to the screen is what lets the scan run on and reach the result screen.
        controller.restart().resume();
        waitForActivity(BoostResultActivity.class, 20);
    }

    @Test
    public void aSwitchCalledMidSwitchKeepsTheShownTextUntilTheNextSlidesIn() {
        TextCompleteAnimLayout layout = new TextCompleteAnimLayout(app, null);
        TextView text1 = layout.findViewById(R.id.text1), text2 = layout.findViewById(R.id.text2);
        layout.setTextWithAnimator("Scanning", 300);
        layout.setTextWithAnimator("Checking", 300);
        // Two switches 300 ms apart and a second of idle leave Checking shown in one of the two
        // views, found by its text since the views alternate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView shown = "Checking".equals(text1.getText().toString()) ? text1 : text2;
        layout.setTextWithAnimator("Done", 300);
        // Right after the third call the shown view still reads Checking; the new text goes to the
        // other view first.
        assertEquals("Checking", shown.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boostLayoutsDrawTheShadeAndIconShapedHoles() {
        FrameLayout parent = new FrameLayout(app);
        parent.addView(new BoostMaskRelativeLayout(app));
        // the shade darkens toward the bottom right, up to about 19% black
        assertTrue(Color.alpha(draw(parent).getPixel(98, 98)) > 40);

        LinearLayout row = new LinearLayout(app), item = new LinearLayout(app);
        // One 40 × 40 child gives a disc centred at (20, 20) that must be transparent, while (1,
        // 1), inside its square but outside the disc, stays opaque white.
        item.addView(new View(app), 40, 40);
        row.addView(item);
        BoostTransLayout sheet = new BoostTransLayout(app);
        sheet.addView(row);
        Bitmap drawn = draw(sheet);
        // the first icon, a disc, is cut out of the white sheet; its square's corner stays white
        assertEquals(0, Color.alpha(drawn.getPixel(20, 20)));
        assertEquals(Color.WHITE, drawn.getPixel(1, 1));
    }

    private static Bitmap draw(View view) {
        // Exact 100 × 100 measure and layout fix the pixel coordinates the tests read.
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(exactly100, exactly100);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void powerBoostForceStopsEachAppThroughTheServiceThenShowsTheResult() throws Exception {
        // With the overlay permission granted and the service listed as enabled in secure
        // settings, the power boost goes straight to the apps instead of asking.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.caldador.network/com.caldador.network.service.SwiftAccessibilityService");
        Intent start = new Intent(app, PowerBoostActivity.class)
                .putExtra("extra_pkgs", new ArrayList<>(Arrays.asList(CHAT, VIDEO))).putExtra("extra_count", 4);
        Robolectric.buildActivity(PowerBoostActivity.class, start).setup();
        // setupService creates the service as the system would, so its accessibility events can be
        // fed by hand.
        SwiftAccessibilityService service = Robolectric.setupService(SwiftAccessibilityService.class);

        for (String pkg : new String[]{CHAT, VIDEO}) {
            // For each app, one second of idle brings the boost to open that app's details page in
            // the Settings app.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + pkg, details.getDataString());
            // the Settings app's screens, as the service sees them
            AccessibilityNodeInfo forceStop = node(null, "Force stop");
            shadowOf(service).setRootInActiveWindow(node(forceStop, "App info"));
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
            // An App info window holding a Force stop node: the service must click that node.
            assertTrue(shadowOf(forceStop).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
            AccessibilityNodeInfo ok = node(null, "OK");
            // android:id/button1 is the platform's positive dialog button, here the confirm OK.
            ok.setViewIdResourceName("android:id/button1");
            shadowOf(service).setRootInActiveWindow(node(ok, "Force stop?"));
            service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
            assertTrue(shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        }
        Intent next = waitForActivity(BoostResultActivity.class, 5);
        // The result intent lists the apps in the order they were stopped.
        assertEquals(Arrays.asList(CHAT, VIDEO), next.getStringArrayListExtra("extra_list"));

        BoostResultActivity result = Robolectric.buildActivity(BoostResultActivity.class, next).setup().get();
        // Title and subtitle come from the list size of 2 and the extra_count of 4; the list must
        // hold 5 items.
        assertEquals("2 apps stopped", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("4 connections closed", ((TextView) result.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(5, ((RecyclerView) result.findViewById(R.id.recyler)).getAdapter().getItemCount());
    }

    @Test
    public void powerBoostAsksForTheOverlayInItsSettingsAndBackRemovesTheOverlay() {
        // The service is enabled but the overlay permission is not, so the boost first opens the
        // overlay settings page for this app.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.caldador.network/com.caldador.network.service.SwiftAccessibilityService");
        Intent start = new Intent(app, PowerBoostActivity.class).putExtra("extra_pkgs", new ArrayList<>(Arrays.asList(CHAT)));
        ActivityController<PowerBoostActivity> boost = Robolectric.buildActivity(PowerBoostActivity.class, start).setup();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted and the settings result handed back; a second later the boost
        // opens CHAT's details page.
        shadowOf(boost.get()).receiveResult(overlay, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("package:" + CHAT, shadowOf(app).getNextStartedActivity().getDataString());

        // back while the boost overlay is shown: the overlay goes and the screen may turn off
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The boost's animation view is added as a window through the window manager.
        assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof SavingPowerAnimationsView));
        boost.get().onBackPressed();
        boost.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof SavingPowerAnimationsView));
        // After the screen is destroyed and 6 seconds pass, the overlay window is gone and the
        // latest wake lock is released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void serviceActsOnlyWhenEnabledAndReportsAnAppAlreadyStopped() {
        SwiftAccessibilityService service = Robolectric.setupService(SwiftAccessibilityService.class);
        AccessibilityNodeInfo forceStop = node(null, "FORCE STOP");
        // A disabled Force stop button is how the screen looks for an app that is already stopped.
        forceStop.setEnabled(false);
        shadowOf(service).setRootInActiveWindow(node(forceStop, "App info"));
        SwiftAccessibilityService.setServiceEnabled(false);
        // With the static switch off, the event is ignored and no broadcast is sent.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        SwiftAccessibilityService.setServiceEnabled(true);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        // Switched on, a state change and a content change together still send only one
        // action_appkill broadcast, and the disabled button is never clicked.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals("action_appkill", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(shadowOf(forceStop).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
    }

    @Test
    public void insideTheBoostIntervalTheResultShowsTheGoodState() {
        Intent replay = new Intent(app, BoostResultActivity.class).putExtra("extra_good_status", true).putExtra("extra_count", 4);
        BoostResultActivity result = Robolectric.buildActivity(BoostResultActivity.class, replay).setup().get();
        // With extra_good_status set, the title is the boostresult_good string.
        assertEquals(app.getString(R.string.boostresult_good), ((TextView) result.findViewById(R.id.title)).getText().toString());
    }

    private static AccessibilityNodeInfo node(AccessibilityNodeInfo child, String text) {
        // Builds one enabled node with the given text and at most one child; the tests nest them
        // as a window's root and its button.
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setEnabled(true);
        if (child != null) {
            shadowOf(node).addChild(child);
        }
        return node;
    }
}
