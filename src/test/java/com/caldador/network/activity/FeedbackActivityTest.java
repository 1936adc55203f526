/*
 * Types a message into the feedback screen, taps send and checks that the click starts an
 * ACTION_SENDTO intent with a mailto URI that carries the typed text as EXTRA_TEXT.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.caldador.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendHandsTheTextToAMailApp() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_text)).setText("Speed test stops at 80%");
        activity.findViewById(R.id.feedback_send).performClick();
        // Robolectric records started intents instead of running them, so the test reads exactly
        // what the click would hand to a mail app.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Speed test stops at 80%", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
