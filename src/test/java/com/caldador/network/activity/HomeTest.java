/*
 * Drives the launch flow and the home screen under Robolectric. It covers the splash timing and
 * the one-time guide, the app scan and each home button's target screen, and the replay of the
 * saved boost result. It also covers the offline toasts, the drawer rows, and the order in which
 * back closes a progress dialog, then the drawer, then opens the exit page. Started screens are
 * read by popping Robolectric's queue of recorded intents, so the later tests drain intents they
 * do not check. Looper time advances only through idleFor, and loops that wait on other threads
 * also sleep real time and stop after a bounded number of rounds.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.activity.ExitAppActivity;
import com.android.mobi.inner.activity.ExitAppDialogActivity;
import com.caldador.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Pops the oldest intent the application recorded as started, or returns null when none is
     * queued; each call consumes one, so repeated calls see successive screens.
     */
    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that come due, including
     * delayed posts, without waiting in real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The drawer slides while it is drawn: draws frames until it rests. */
    private static void settleDrawer(DrawerLayout drawer) {
        View root = drawer.getRootView();
        // Bitmap.createBitmap rejects a zero width or height, so the root must already be laid
        // out; every frame is drawn into this one bitmap.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Sixty frames of 16 ms give the slide about 960 ms of looper time to finish.
        for (int i = 0; i < 60; i++) {
            idle(16);
            root.draw(new Canvas(frame));
        }
    }

    @Test
    public void launchGoesThroughTheGuideOnceThenHome() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash delay falls between 2.9 and 3.1 s: nothing has started at 2900 ms, and the
        // guide has by 3100 ms.
        idle(2900);
        assertNull(next(app));
        idle(200);
        Intent guide = next(app);
        assertEquals(AllInOneGuideActivity.class.getName(), guide.getComponent().getClassName());

        AllInOneGuideActivity guideActivity = Robolectric.buildActivity(AllInOneGuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_start).performClick();
        assertEquals(MainActivity.class.getName(), next(app).getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        // After the guide's start button has been used, a second splash run goes straight to
        // MainActivity once 3100 ms have passed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3100);
        assertEquals(MainActivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    public void homeScansAppsAndEachButtonOpensItsScreen() throws Exception {
        Application app = BoostTest.installApps();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView desc = home.findViewById(R.id.boost_desc);
        // The scan reports from another thread, so each round idles the looper 100 ms and sleeps
        // 50 ms real time, for at most 100 rounds, until the text starts with the count 2.
        for (int i = 0; i < 100 && !desc.getText().toString().startsWith("2 "); i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertEquals(home.getString(R.string.main_app_use_desc, 2), desc.getText().toString());
        // The inner SDK's init starts a page of its own; popping until null empties the queue so
        // the button loop reads only the intents its clicks start.
        while (next(app) != null) {
            // the inner SDK's loading page, started by its init
        }

        // buttons and screens are parallel arrays: a click on buttons[i] must start screens[i].
        int[] buttons = {R.id.safe_check_btn, R.id.signal_enhance_btn, R.id.net_speed_btn, R.id.hotspot_btn, R.id.boost_btn};
        Class<?>[] screens = {NetworkSafetyCheckActivity.class, SignalEnhanceActivity.class, NetworkSpeedActivity.class,
                Hotspotctivity.class, NetworkBoostActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent opened = next(app);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Only the first three screens (safety check, signal, speed) receive extra_rect; the
            // hotspot and boost intents must not carry it.
            assertEquals(i < 3, opened.hasExtra("extra_rect"));
        }

        // Within the boost interval the boost replays the saved result.
        PrefsUtils.putLong("boostresult_last_boost_time", System.currentTimeMillis());
        // With the stored boost time equal to now, the press starts BoostResultActivity instead of
        // NetworkBoostActivity.
        home.findViewById(R.id.boost_btn).performClick();
        Intent result = next(app);
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("extra_good_status", false));

        // Without a network the checks only toast; the hotspot still opens.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.net_speed_btn).performClick();
        assertNull(next(app));
        assertEquals(home.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.hotspot_btn).performClick();
        assertEquals(Hotspotctivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    public void drawerRowsAndBackClosingDialogDrawerThenExitPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        while (next(app) != null) {
            // the inner SDK's loading page
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        // The gift icon sits in fl_view and opens the gift page; a tap on fl_view itself shows the ad dialog.
        View giftIcon = home.findViewById(R.id.imgViewGiftLayout);
        // Waits up to 100 rounds of 50 ms of looper time for the gift icon to become visible
        // before tapping it.
        for (int i = 0; i < 100 && giftIcon.getVisibility() != View.VISIBLE; i++) {
            idle(50);
        }
        giftIcon.performClick();
        assertEquals(AppGiftAdActivity.class.getName(), next(app).getComponent().getClassName());
        home.findViewById(R.id.fl_view).performClick();
        // Idles 100 ms so any work the tap posted runs before the latest dialog is checked.
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        home.findViewById(R.id.toolbar_menu).performClick();
        settleDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        home.findViewById(R.id.settings_layout).performClick();
        assertEquals(SettingsActivity.class.getName(), next(app).getComponent().getClassName());
        home.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(app).getComponent().getClassName());
        home.findViewById(R.id.shortcut_layout).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.sharefriends_layout).performClick();
        // The share row shows a progress fragment tagged ProgressDialogHelper once 1000 ms of
        // looper time have run.
        idle(1000);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("ProgressDialogHelper"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The order of back presses matters: the first removes the progress fragment, the next
        // closes the open drawer, and only the third reaches the exit page; onKeyDown returns true
        // each time.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle(100);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ProgressDialogHelper"));

        home.findViewById(R.id.toolbar_menu).performClick();
        settleDrawer(drawer);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        // The bundled inner config turns the exit page on.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        String exit = next(app).getComponent().getClassName();
        assertTrue(exit.equals(ExitAppActivity.class.getName()) || exit.equals(ExitAppDialogActivity.class.getName()));
        // Back does not finish home; it only starts the exit screen, which may be either the
        // activity or its dialog variant.
        assertFalse(home.isFinishing());
    }
}
