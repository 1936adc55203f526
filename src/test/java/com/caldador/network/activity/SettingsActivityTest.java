/*
 * Checks the settings screen in three parts. Each toggle flips on click and keeps its new state in
 * a freshly built SettingsActivity. The update row compares the configured upgrade version with
 * the app's own and opens the store link only when it is newer. The terms and privacy rows open
 * web pages that load the configured URL with query parameters appended. The tests change the
 * shared AppConfig in place and reset the values they touch in finally blocks.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.caldador.network.R;
import com.caldador.network.config.bean.AppBean;
import com.caldador.network.widget.ToggleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.FanMenuServiceTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final int[] TOGGLES = {R.id.notification_toggle, R.id.cleansdk_toggle, R.id.chargesdk_toggle,
            R.id.iswipesdk_toggle};

    @Test
    public void togglesFlipAndAreKeptAfterRestart() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        boolean[] before = new boolean[TOGGLES.length];
        for (int i = 0; i < TOGGLES.length; i++) {
            ToggleView toggle = activity.findViewById(TOGGLES[i]);
            before[i] = toggle.isChecked();
            toggle.performClick();
            assertEquals(!before[i], toggle.isChecked());
        }
        // A second SettingsActivity reads the toggles back from storage, so matching states show
        // that the flips were saved and not just drawn.
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < TOGGLES.length; i++) {
            assertEquals(!before[i], ((ToggleView) restarted.findViewById(TOGGLES[i])).isChecked());
        }
        // The fan-menu overlay is awaited as present after the flips and as gone after iswipe is
        // flipped back, so this step needs that toggle to start off.
        FanMenuServiceTest.waitForOverlay(true);
        restarted.findViewById(R.id.iswipesdk_toggle).performClick();
        FanMenuServiceTest.waitForOverlay(false);
    }

    @Test
    public void updateOpensTheStoreLinkOnlyForANewerVersion() {
        AppBean config = AppConfig.getInstance().getConfig();
        int configured = config.appUpgrade.versionCode;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        try {
            // Versions 1 and 2 bracket the app's own version code: 1 is not newer, so only a toast
            // shows and nothing starts, while 2 is newer, so the store link opens.
            config.appUpgrade.versionCode = 1;
            clickRow(activity, R.string.settings_update);
            assertEquals(activity.getString(R.string.update_no_new_version), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            config.appUpgrade.versionCode = 2;
            clickRow(activity, R.string.settings_update);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse(config.appUpgrade.gpLink), store.getData());
        } finally {
            // The config is a shared singleton, so the original version code is put back even if
            // an assertion fails.
            config.appUpgrade.versionCode = configured;
        }
    }

    @Test
    public void termsAndPrivacyOpenTheConfiguredPages() {
        AppBean config = AppConfig.getInstance().getConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        try {
            config.urls.serviceUrl = "http://127.0.0.1/terms.html";
            config.urls.privacyUrl = "http://127.0.0.1/privacy.html";
            clickRow(settings, R.string.settings_terms);
            assertLoads(shadowOf(settings).getNextStartedActivity(), TermsServiceActivity.class, config.urls.serviceUrl);
            clickRow(settings, R.string.settings_privacy);
            assertLoads(shadowOf(settings).getNextStartedActivity(), PrivacyPolicyActivity.class, config.urls.privacyUrl);
        } finally {
            config.urls.serviceUrl = "";
            config.urls.privacyUrl = "";
        }
    }

    private static void clickRow(SettingsActivity activity, int label) {
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case; the first
        // match is clicked, and get(0) throws if nothing matched.
        activity.getWindow().getDecorView().findViewsWithText(rows, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
    }

    private static void assertLoads(Intent intent, Class<? extends BaseActivity> page, String url) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(page, intent).setup().get();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page appends a channel parameter and then a language parameter to the configured
        // URL; the assertion message shows the URL that was actually loaded.
        assertTrue(loaded, loaded.startsWith(url + "?channel=suponetwork&language="));
    }
}
