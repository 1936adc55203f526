/*
 * The praise guide must open on the second counted result only, and its review button must open
 * the app's own store page and close the guide. Counts are kept in the PraiseGuideManager
 * singleton across calls. The activity starts are read from the result screen's shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caldador.network.R;
import com.caldador.network.activity.PraiseGuideActivity;
import com.caldador.network.activity.ShareFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PraiseGuideManagerTest {

    @Test
    public void guideOpensOnTheSecondResultOnly() {
        Activity result = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        // The first counted result starts nothing.
        PraiseGuideManager.getInstance().countPraiseResult(result);
        assertNull(shadowOf(result).getNextStartedActivity());
        PraiseGuideManager.getInstance().countPraiseResult(result);
        Intent guide = shadowOf(result).getNextStartedActivity();
        assertEquals(PraiseGuideActivity.class.getName(), guide.getComponent().getClassName());
        // A third count opens nothing, so the guide is shown once rather than every second result.
        PraiseGuideManager.getInstance().countPraiseResult(result);
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void reviewOpensTheAppsOwnStorePage() {
        PraiseGuideActivity guide = Robolectric.buildActivity(PraiseGuideActivity.class).setup().get();
        // The review button must send an ACTION_VIEW intent for this app's store listing and
        // finish the guide.
        guide.findViewById(R.id.go_review_btn).performClick();
        Intent store = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.caldador.network"), store.getData());
        assertEquals(true, guide.isFinishing());
    }
}
