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

import java.util.concurrent.TimeUnit;

import unnamed.AdManager;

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
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingAdActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop().destroy();
        LoadingAdActivity page = Robolectric.buildActivity(LoadingAdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());
        assertFalse(page.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitPageYesClosesHostAndCancelStays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExitAppActivity page = openExitPage(host);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.exit_ad_container_layout)).getChildCount());
        page.findViewById(R.id.exit_cancel_button).performClick();
        assertTrue(page.isFinishing());
        assertFalse(host.isFinishing());

        page = openExitPage(host);
        page.findViewById(R.id.exit_ok_button).performClick();
        assertTrue(page.isFinishing());
        assertTrue(host.isFinishing());
    }

    private ExitAppActivity openExitPage(Activity host) {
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
        for (int i = 0; i < 100 && icon.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        shadowOf(app).clearNextStartedActivities();
        icon.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppGiftAdActivity.class.getName(), intent.getComponent().getClassName());
        AppGiftAdActivity page = Robolectric.buildActivity(AppGiftAdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.sorryViewLayout).getVisibility());
    }

    @Test
    public void noFillTakesTheNoAdBranches() {
        AdManager.setNoFill(true);
        AppGiftAdActivity gift = Robolectric.buildActivity(AppGiftAdActivity.class).setup().get();
        assertEquals(View.VISIBLE, gift.findViewById(R.id.sorryViewLayout).getVisibility());
        ExitAppDialogActivity dialog = Robolectric.buildActivity(ExitAppDialogActivity.class).setup().get();
        LoadingAdActivity loading = Robolectric.buildActivity(LoadingAdActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
        assertEquals(0, ((ViewGroup) loading.findViewById(R.id.ad_container)).getChildCount());
    }
}
