/*
 * Drives the two whitelist screens. An app added on the add screen must become whitelisted in both
 * WhiteListManager and BoostWhitelist, and an app deleted on the list screen must drop out of it.
 * The fixture apps and the async wait helper come from BoostTest. Rows are found by the package
 * name shown in each row's name view.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldador.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WhiteListManager;
import unnamed.BoostWhitelist;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    @Test
    public void appAddedOnTheAddScreenIsWhitelistedAndRemovedOnTheListScreen() throws Exception {
        BoostTest.installApps();
        WhiteListAddActivity add = Robolectric.buildActivity(WhiteListAddActivity.class).setup().get();
        RecyclerView addList = add.findViewById(R.id.recyler);
        // The adapter is attached asynchronously, so the main looper is run until it appears.
        BoostTest.idleUntil(() -> addList.getAdapter() != null);
        // the whitelisted app is not offered again
        assertEquals(-1, rowOf(addList, BoostTest.KEPT));
        click(addList, BoostTest.CHAT, R.id.add);
        assertTrue(WhiteListManager.getInstance().isWhitelisted(BoostTest.CHAT));
        // The addition must reach both whitelist stores, not just the manager.
        assertTrue(BoostWhitelist.getWhitelist().contains(BoostTest.CHAT));

        WhiteListActivity list = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        RecyclerView whiteList = list.findViewById(R.id.recyler);
        BoostTest.idleUntil(() -> whiteList.getAdapter() != null);
        click(whiteList, BoostTest.KEPT, R.id.delete);
        assertFalse(WhiteListManager.getInstance().isWhitelisted(BoostTest.KEPT));
        assertEquals(-1, rowOf(whiteList, BoostTest.KEPT));
        // After KEPT is removed, the first row's apps_size field must read "1".
        assertEquals("1", ((TextView) whiteList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.apps_size)).getText().toString());
    }

    /** The row showing the app (its label is its package name here), -1 if none. */
    private static int rowOf(RecyclerView list, String pkg) {
        // Measuring and laying out at 1000 by 4000 px creates view holders for the rows, so
        // findViewHolderForAdapterPosition below can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name);
            // A row with no name view is skipped rather than matched.
            if (name != null && pkg.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static void click(RecyclerView list, String pkg, int button) {
        // Clicks the given button (add or delete) inside the row showing pkg.
        list.findViewHolderForAdapterPosition(rowOf(list, pkg)).itemView.findViewById(button).performClick();
    }
}
