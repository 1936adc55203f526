/*
 * Robolectric tests of the bundled ad SDK's screens: the loading page, the exit page and exit
 * dialog, the gift icon and gift page, the native ad loader and the ad scroll view. setUp builds
 * MainActivity before every test, and that launch is what queues the loading page the first test
 * reads back; two tests destroy home before building their own loading page. tearDown turns
 * AdManager's static no-fill switch off again, since it would otherwise carry the no-ad branches
 * into later tests.
 */
package com.android.mobi.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.mobi.inner.activity.AppGiftAdActivity;
import com.android.mobi.inner.activity.ExitAppActivity;
import com.android.mobi.inner.activity.ExitAppDialogActivity;
import com.android.mobi.inner.activity.LoadingAdActivity;

import inner.android.mobi.innersdk.R;

import com.caldador.network.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import nativesdk.ad.nt.mediation.adapter.apx.ApxNativeAdScrollView;

import unnamed.AdItem;
import unnamed.AdLoadCallback;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.ConfigManager;
import unnamed.NativeAdLoader;
import unnamed.SdkPreferences;
import unnamed.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class InnerSdkTest {

    private Application app;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        AdManager.setNoFill(false);
    }

    @Test
    public void loadingPageCountsDownAndCloses() {
        // Reading home's queued intent checks that home starts the loading page, and passing it on
        // builds the page as home launched it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingAdActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop().destroy();
        LoadingAdActivity page = Robolectric.buildActivity(LoadingAdActivity.class, intent).setup().get();
        // After 3 simulated seconds the ad is in the container and the page is still open; after 3
        // more, 6 in all, the countdown has closed it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());
        assertFalse(page.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitPageYesClosesHostAndCancelStays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper asserts that onExit took over and builds the exit page from the intent the
        // host started.
        ExitAppActivity page = openExitPage(host);
        ShadowLooper.idleMainLooper();
        // One idle of the looper is enough for the exit ad to be added to its container.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.exit_ad_container_layout)).getChildCount());
        page.findViewById(R.id.exit_cancel_button).performClick();
        assertTrue(page.isFinishing());
        // Cancel closes only the exit page; the host keeps running.
        assertFalse(host.isFinishing());

        // A second exit page is opened on the same host because the first is already finishing.
        page = openExitPage(host);
        page.findViewById(R.id.exit_ok_button).performClick();
        assertTrue(page.isFinishing());
        // OK closes both the exit page and the host it was opened from.
        assertTrue(host.isFinishing());
    }

    private ExitAppActivity openExitPage(Activity host) {
        // onExit returns true when it starts the exit page, which the host's shadow then records
        // as its next started activity.
        assertTrue(InnerSdk.getInstance().onExit(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ExitAppActivity.class, intent).setup().get();
    }

    @Test
    public void giftIconOpensGiftPageWithAd() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        InnerSdk.getInstance().getGiftView(app, frame);
        View icon = frame.findViewById(R.id.imgViewGiftLayout);
        // The icon shows only after work that needs real time as well as the looper, so the loop
        // sleeps and idles up to 100 × 50 ms, about 5 s.
        for (int i = 0; i < 100 && icon.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Clears earlier starts such as home's loading page, so the next started activity is the
        // one the click opens.
        shadowOf(app).clearNextStartedActivities();
        icon.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppGiftAdActivity.class.getName(), intent.getComponent().getClassName());
        AppGiftAdActivity page = Robolectric.buildActivity(AppGiftAdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());
        // The sorry view stays gone when an ad was shown.
        assertEquals(View.GONE, page.findViewById(R.id.sorryViewLayout).getVisibility());
    }

    @Test
    public void noFillTakesTheNoAdBranches() {
        // With no fill, each page takes its no-ad path: the gift page shows its sorry view, the
        // exit dialog closes itself and the loading page adds nothing to its container.
        AdManager.setNoFill(true);
        AppGiftAdActivity gift = Robolectric.buildActivity(AppGiftAdActivity.class).setup().get();
        assertEquals(View.VISIBLE, gift.findViewById(R.id.sorryViewLayout).getVisibility());
        ExitAppDialogActivity dialog = Robolectric.buildActivity(ExitAppDialogActivity.class).setup().get();
        LoadingAdActivity loading = Robolectric.buildActivity(LoadingAdActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
        assertEquals(0, ((ViewGroup) loading.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void loadingPageTakesASkipTimeUnderOneSecond() {
        home.pause().stop().destroy();
        // A 500 ms skip time in the config makes the loading page close within one simulated
        // second, where the first test's page was still open at 3 s.
        ConfigManager.getInstance(app).updateConfig(
                "{\"code\":0,\"data\":{\"loading_params\":{\"loading_page_on_skip_time\":500}}}");
        LoadingAdActivity page = Robolectric.buildActivity(LoadingAdActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void giftPageShowsAdMonthsAfterTheLastOne() {
        // An ad is loaded through AdManager first so the gift page has one to show.
        AdManager.getInstance().loadAd(app, new AdRequest.AdRequestBuilder(app, "00503").build(), null);
        ShadowLooper.idleMainLooper();
        // Setting the last show 30 days back puts it well past the gift page's wait, so the page
        // shows an ad instead of the sorry view.
        SdkUtils.putLongPref(app, "inner_sp_ad_show_last_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
        AppGiftAdActivity page = Robolectric.buildActivity(AppGiftAdActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.sorryViewLayout).getVisibility());
    }

    @Test
    public void nativeLoaderReportsANullListAndForcesAReload() {
        // The loader reads its native source id from preferences, so one is set before it is
        // built.
        SdkPreferences.setNativeSourceId(app, "native");
        // Index 0 counts onAdLoaded calls, index 1 counts onLoadStart calls.
        final int[] loadedAndStarted = new int[2];
        NativeAdLoader loader = new NativeAdLoader(app);
        AdLoadCallback callback = new AdLoadCallback() {
            @Override public void onAdLoaded() { loadedAndStarted[0]++; }
            @Override public void onAdError(Error error) { }
            @Override public void onLoadStart() { loadedAndStarted[1]++; }
        };
        // Only the totals are fixed: two starts and two loaded calls across the plain load, the
        // null and one-item deliveries, and the second load with its first flag true.
        loader.load(callback, false, true, "");
        loader.onAdsLoaded(null);
        loader.onAdsLoaded(Collections.singletonList(new AdItem()));
        loader.load(callback, true, true, "");
        assertEquals(2, loadedAndStarted[0]);
        assertEquals(2, loadedAndStarted[1]);
    }

    @Test
    public void adScrollViewWithoutAPagerShowsAndTakesAPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApxNativeAdScrollView view = new ApxNativeAdScrollView(host);
        host.setContentView(view);
        // The view is hidden by hand; selecting page 0 with no pager set must neither fail nor
        // make it visible again.
        view.setVisibility(View.GONE);
        view.onPageSelected(0);
        assertEquals(View.GONE, view.getVisibility());
    }
}
