/*
 * Runs the network speed screen end to end against a local download server, or against an
 * unreachable address. It then checks the speed passed to the result screen and how that screen
 * shows it. runSpeedTest drives the main looper in 100 ms steps while the downloader threads run.
 * On each step it records the highest needle rotation seen into a field that the first test
 * asserts on. tearDown clears the downloader URL property and stops the server so later tests
 * start from the default.
 */
package com.caldador.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.caldador.network.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ChunkedDownloader;
import unnamed.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadServer server;
    /**
     * Highest rotation of the needle image seen during runSpeedTest; it starts at 0, so "needle >
     * 0" proves the needle moved.
     */
    private float needle;

    @After
    public void tearDown() {
        System.clearProperty(ChunkedDownloader.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void speedTestMovesTheNeedleAndOpensTheResultWithTheSpeedServed() throws Exception {
        // six connections of at most 512 K/s each, about a second long
        server = DownloadServer.start(512 * 1024, 512);
        // Points ChunkedDownloader at the local server instead of its default URL; tearDown
        // removes this again.
        System.setProperty(ChunkedDownloader.URL_PROPERTY, server.url());
        Intent result = runSpeedTest();
        int velocity = result.getIntExtra("extra_velocity", -1);
        assertTrue("needle " + needle, needle > 0);
        // Six connections at 512 each give 3072; the upper bound adds a quarter for timing slack:
        // 6 * 512 * 5 / 4 = 3840.
        assertTrue("speed " + velocity, velocity > 0 && velocity <= 6 * 512 * 5 / 4);
        assertTrue(server.bytesServed() > 0);
        SpeedResultActivity screen = Robolectric.buildActivity(SpeedResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.average_speed, velocity),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void downloadShorterThanASecondStillOpensTheResult() throws Exception {
        // six small files at full speed, done within the first 100 ms sample
        server = DownloadServer.start(64 * 1024, 0);
        System.setProperty(ChunkedDownloader.URL_PROPERTY, server.url());
        // Even when the whole download ends before the first sample, a speed above 0 must still be
        // reported.
        assertTrue(runSpeedTest().getIntExtra("extra_velocity", -1) > 0);
    }

    @Test
    public void serverDownStillEndsOnTheResultScreen() throws Exception {
        // Nothing listens on loopback port 1, so every connection fails and the reported velocity
        // must be 0.
        System.setProperty(ChunkedDownloader.URL_PROPERTY, "http://127.0.0.1:1/statics/speed_test.jpg");
        Intent result = runSpeedTest();
        assertEquals(0, result.getIntExtra("extra_velocity", -1));
        SpeedResultActivity screen = Robolectric.buildActivity(SpeedResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.can_do_nothing),
                ((TextView) screen.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void speedAboveTheTopBandPutsTheResultNeedleAtFull() {
        // 200 * 1024 = 204800, a speed given directly to the result screen without running a
        // download.
        Intent result = new Intent(app, SpeedResultActivity.class).putExtra("extra_velocity", 200 * 1024);
        SpeedResultActivity screen = Robolectric.buildActivity(SpeedResultActivity.class, result).setup().get();
        // Lets the main looper run for 100 ms before the needle's rotation is read; 270 degrees is
        // the full position.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(270f, screen.findViewById(R.id.image).getRotation(), 0.01f);
    }

    /** Starts the test page as home does and runs it until it opens the next screen. */
    private Intent runSpeedTest() throws InterruptedException {
        // The home screen passes a rect extra to this screen, so the test supplies a 100 by 100
        // one.
        Intent start = new Intent(app, NetworkSpeedActivity.class).putExtra("extra_rect", new Rect(0, 0, 100, 100));
        NetworkSpeedActivity activity = Robolectric.buildActivity(NetworkSpeedActivity.class, start).setup().get();
        // Gives the whole run 20 s of wall-clock time.
        long deadline = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            // Each pass advances main-looper time by 100 ms, samples the needle, checks for a
            // started activity, then sleeps 20 ms of real time so the download threads make
            // progress.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            needle = Math.max(needle, activity.findViewById(R.id.image).getRotation());
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(SpeedResultActivity.class.getName(), next.getComponent().getClassName());
        // The speed screen must finish itself once it hands over to the result screen.
        assertTrue(activity.isFinishing());
        return next;
    }
}
