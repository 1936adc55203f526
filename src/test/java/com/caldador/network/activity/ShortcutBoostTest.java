/*
 * Creates the boost shortcut and follows it. The install broadcast carries a shortcut intent whose
 * action resolves to ShortcutBoostActivity. The first run ends CHAT and VIDEO but not KEPT and
 * reports four closed connections. A second run right after only shows the good status as a toast
 * and finishes.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.caldador.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.ShortcutHelper;

@RunWith(RobolectricTestRunner.class)
public class ShortcutBoostTest {

    @Test
    public void shortcutShowsTheCountsAndASecondRunInsideTheIntervalOnlyToasts() throws Exception {
        Application app = BoostTest.installApps();
        ShortcutHelper.getInstance().createShortcut();
        // Takes the first broadcast with the INSTALL_SHORTCUT action; get() throws if
        // createShortcut sent none.
        Intent install = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.caldador.network.activity.ShortcutBoostActivity", shortcut.getAction());
        // Resolving by action alone checks that an intent filter routes the shortcut's action to
        // this activity.
        assertEquals(ShortcutBoostActivity.class.getName(),
                app.getPackageManager().resolveActivity(new Intent(shortcut.getAction()), 0).activityInfo.name);

        Robolectric.buildActivity(ShortcutBoostActivity.class, shortcut).setup();
        Intent next = BoostTest.waitForActivity(ShortcutBoostResultActivity.class, 10);
        ArrayList<String> apps = (ArrayList<String>) next.getSerializableExtra("extra_list");
        assertTrue(apps.contains(BoostTest.CHAT) && apps.contains(BoostTest.VIDEO));
        assertFalse(apps.contains(BoostTest.KEPT));
        assertEquals(4, next.getIntExtra("extra_count", 0));
        ShortcutBoostResultActivity result = Robolectric.buildActivity(ShortcutBoostResultActivity.class, next).setup().get();
        // The count comes from the list's size, so with two ended apps the text reads "2 apps
        // ended, 4 connections closed".
        assertEquals(apps.size() + " apps ended, 4 connections closed",
                ((TextView) result.findViewById(R.id.boost_desc_text)).getText().toString());

        // Run again at once, the activity shows boostresult_good as a toast and finishes instead
        // of boosting.
        ShortcutBoostActivity again = Robolectric.buildActivity(ShortcutBoostActivity.class, shortcut).setup().get();
        assertEquals(app.getString(R.string.boostresult_good), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
