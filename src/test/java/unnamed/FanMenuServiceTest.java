/*
 * Turns the iSwipe toggle on the settings screen on and off and waits for the fan menu overlay to
 * appear in, and then leave, the window manager. Clicking the shown overlay must open the menu.
 * waitForOverlay is public and static, so other tests can share it.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.caldador.network.R;
import com.caldador.network.activity.SettingsActivity;
import com.google.android.gms.charger.ChargerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FanMenuServiceTest {

    @Test
    public void iSwipeOnShowsTheFanMenuOverlayAndOffRemovesIt() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View toggle = activity.findViewById(R.id.iswipesdk_toggle);
        // Turning the toggle on must enable the fan in ChargerSdk before the overlay appears.
        toggle.performClick();
        assertTrue(ChargerSdk.isFanEnable());
        FanMenuView overlay = waitForOverlay(true);
        // Clicking the overlay must open the fan menu for this activity.
        overlay.performClick();
        assertTrue(FlowingViewManager.isMenuShowing(activity));
        toggle.performClick();
        waitForOverlay(false);
    }

    /** Lets the fan menu's threads run until its overlay is (or is no longer) in the window manager. */
    public static FanMenuView waitForOverlay(boolean shown) throws InterruptedException {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Up to 200 rounds: idle the main looper, scan the added views, then sleep 10 ms so
        // background threads can add or remove the overlay.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            FanMenuView found = null;
            // If several FanMenuViews are attached, the last one listed is kept.
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
                if (view instanceof FanMenuView) {
                    found = (FanMenuView) view;
                }
            }
            // Returns once the overlay's presence matches the wanted state, so the result is null
            // when waiting for removal.
            if ((found != null) == shown) {
                return found;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(shown ? "no fan menu overlay" : "fan menu overlay still shown");
    }
}
