/*
 * Checks what screens get from their common base, with ShareFriendsActivity as the sample screen:
 * startup through the real MainApp with a support action bar whose toolbar button closes the
 * screen, and the language setting, where "default" brings back the system locale.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.caldador.network.MainApp;
import com.caldador.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.AppSettings;
import unnamed.LanguageHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenStartsThroughMainAppAndBackCloses() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        // AppContextHolder must hand out the very MainApp instance, not a copy or another context.
        assertSame(MainApp.getInstance(), AppContextHolder.getContext());
        ShareFriendsActivity activity = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.id_toolbar);
        assertNotNull(activity.getSupportActionBar());
        // The up button is found by type, as the toolbar's ImageButton child, and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultLanguageGoesBackToTheSystemLocale() {
        // Read before any setting changes so the later checks compare with the runtime's own
        // default.
        String system = Locale.getDefault().getLanguage();
        AppSettings.getInstance(MainApp.getInstance()).setLanguage("中文");
        // Building a screen applies the setting; with 中文 the language code becomes zh, so the
        // switch back below is a real change.
        Robolectric.buildActivity(ShareFriendsActivity.class).setup();
        assertEquals("zh", LanguageHelper.getInstance().getLanguageCode());
        AppSettings.getInstance(MainApp.getInstance()).setLanguage("default");
        ShareFriendsActivity activity = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        // Both the new screen's configuration and LanguageHelper must follow the system language
        // again.
        assertEquals(system, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(system, LanguageHelper.getInstance().getLanguageCode());
    }
}
