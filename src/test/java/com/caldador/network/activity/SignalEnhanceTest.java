/*
 * Checks the signal-boost flow from two sides. First, the whole boost screen, on a simulated WPA2
 * network, moves on to the result screen with a sensible percentage. Second, the strength monitor
 * still delivers a sample when it is stopped while that sample is being computed.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldador.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.WifiStrengthMonitor;

@RunWith(RobolectricTestRunner.class)
public class SignalEnhanceTest {

    @Test
    public void enhanceEndsOnResultWithAtLeastTheRssiLevel() throws Exception {
        // The security-capability string sets how the simulated Wi-Fi network is secured; the
        // helper that applies it is shared with the safety-check tests.
        SafetyCheckTest.connectWifi("[WPA2-PSK-CCMP][ESS]");
        SignalEnhanceActivity activity = Robolectric.buildActivity(SignalEnhanceActivity.class).setup().get();
        // Blocks until the boost screen starts SignalResultActivity, with 30 as the helper's wait
        // limit, and returns that launch intent so the result screen can be built from it.
        Intent next = SafetyCheckTest.waitForActivity(SignalResultActivity.class, 30);
        String shown = ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
        // The progress text looks like "72%", so stripping the sign leaves a parseable integer.
        int percent = Integer.parseInt(shown.replace("%", ""));
        // -70 dBm is level 67 of 100
        assertTrue(shown, percent >= 67 && percent <= 100);
        SignalResultActivity result = Robolectric.buildActivity(SignalResultActivity.class, next).setup().get();
        // The result list is expected to hold exactly five rows.
        assertEquals(5, ((RecyclerView) result.findViewById(R.id.recyler)).getAdapter().getItemCount());
    }

    @Test
    public void stopWhileASampleIsHandledStillDeliversThatSample() throws Exception {
        SafetyCheckTest.connectWifi("[WPA2-PSK-CCMP][ESS]");
        // The monitor's callback runs on its sampling thread while the test thread reads the list,
        // hence a thread-safe list.
        List<Integer> levels = new CopyOnWriteArrayList<>();
        // stop() from the screen lands while the sampling thread works out the level
        WifiStrengthMonitor monitor = new WifiStrengthMonitor(RuntimeEnvironment.getApplication()) {
            @Override
            public int computeLevel() {
                stop();
                return super.computeLevel();
            }
        };
        monitor.start(levels::add);
        // Polls up to 100 times, 20 ms apart (about 2 s), and leaves as soon as the first sample
        // arrives.
        for (int i = 0; i < 100 && levels.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one sample, with level 0, must arrive, even though stop() was called before that
        // sample's level was returned.
        assertEquals(Arrays.asList(0), levels);
    }
}
