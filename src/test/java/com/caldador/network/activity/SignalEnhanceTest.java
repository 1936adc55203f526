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

@RunWith(RobolectricTestRunner.class)
public class SignalEnhanceTest {

    @Test
    public void enhanceEndsOnResultWithAtLeastTheRssiLevel() throws Exception {
        SafetyCheckTest.connectWifi("[WPA2-PSK-CCMP][ESS]");
        SignalEnhanceActivity activity = Robolectric.buildActivity(SignalEnhanceActivity.class).setup().get();
        Intent next = SafetyCheckTest.waitForActivity(SignalResultActivity.class, 30);
        String shown = ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
        int percent = Integer.parseInt(shown.replace("%", ""));
        // -70 dBm is level 67 of 100
        assertTrue(shown, percent >= 67 && percent <= 100);
        SignalResultActivity result = Robolectric.buildActivity(SignalResultActivity.class, next).setup().get();
        assertEquals(5, ((RecyclerView) result.findViewById(R.id.recyler)).getAdapter().getItemCount());
    }
}
