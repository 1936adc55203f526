/*
 * Picks a language from the language list and checks three effects: the choice is stored in
 * AppSettings, the home screen restarts as a fresh task, and screens built afterwards, as well as
 * the config's localized share message, use Chinese.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.caldador.network.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;
import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void pickedLanguageIsStoredAndTheAppRestartsInIt() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.caldador.network.R.id.recyler);
        // A RecyclerView creates no child views until it is measured and laid out; a 480×800
        // layout makes row 2 exist for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        try {
            list.getChildAt(2).performClick();
            assertEquals("中文", AppSettings.getInstance(activity).getLanguage());
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            // The flags must be exactly these two, so the restart clears the old task instead of
            // stacking on it.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertEquals("zh", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("设置", next.getSupportActionBar().getTitle().toString());
            assertEquals(AppConfig.getInstance().getConfig().shareFriends.message.zh,
                    AppConfig.getInstance().getConfig().shareFriends.message.getText());
        } finally {
            // Resets the language in finally so that a failed assertion does not leave later
            // screens in Chinese.
            AppSettings.getInstance(MainApp.getInstance()).setLanguage("default");
        }
    }
}
