/*
 * Checks how the loading configuration's skip time is updated from the remote config endpoint and
 * what happens when a fetch fails. The skip time reads 5000 from the built-in asset and 3000 after
 * SERVER_CONFIG is applied. A request that cannot connect falls back to the asset, and one that
 * gets a failed response falls back to the last saved config. The key and iv read from string
 * resources are given both to the local test server and to the request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.mobi.inner.config.InnerConfigServiceIntent;

import inner.android.mobi.innersdk.R;

import com.caldador.network.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

    /**
     * Version "2" and a skip time of 3000 distinguish this config from the built-in one, which
     * gives 5000.
     */
    private static final String SERVER_CONFIG =
            "{\"code\":0,\"data\":{\"version\":\"2\",\"loading_params\":{\"loading_page_on_skip_time\":3000}}}";

    private Application app;
    private String key;
    private String iv;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        key = app.getString(R.string.inner_secret);
        iv = app.getString(R.string.inner_partner);
    }

    private static int skipTime(Application app) {
        return ConfigManager.getInstance(app).getLoadingConfig().skipTime;
    }

    @Test
    public void configFromTheServerIsDecryptedAndApplied() throws Exception {
        // The local server receives the same key and iv that the request uses, so its reply can be
        // read by the client.
        InnerConfigServer server = new InnerConfigServer(0, SERVER_CONFIG, key, iv);
        try {
            // Redirects the SDK's base URL to the local server before the main screen starts the
            // fetch.
            SdkUtils.putStringPref(app, "inner_base_url", server.getBaseUrl());
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(5000, skipTime(app));
            Intent intent = null;
            // Polls up to 100 times, 20 ms apart, for the config service to be started, skipping
            // any other started service.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(20);
                Intent started = shadowOf(app).getNextStartedService();
                if (started != null && started.getComponent().getClassName().equals(InnerConfigServiceIntent.class.getName())) {
                    intent = started;
                }
            }
            // The service is run by hand because Robolectric records started services without
            // running them.
            Robolectric.buildService(InnerConfigServiceIntent.class, intent).create().startCommand(0, 1);
            // Up to 200 rounds of 20 ms (about 4 s), idling the main looper each time, until the
            // fetched config has been applied.
            for (int i = 0; i < 200 && skipTime(app) != 3000; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(3000, skipTime(app));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownFallsBackToTheAsset() throws IOException {
        // SERVER_CONFIG is applied first, so the later 5000 shows the failed request replaced it
        // with the asset values.
        ConfigManager.getInstance(app).updateConfig(SERVER_CONFIG);
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves it with no listener, so
        // the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        RequestManager.requestConfig(app, "http://localhost:" + port + "/config?app_id=a", key, iv);
        assertEquals(5000, skipTime(app));
    }

    @Test
    public void failedResponseFallsBackToTheSavedConfig() throws IOException {
        // Starts from the asset config with SERVER_CONFIG saved; a request to a path the server
        // does not serve must then apply the saved copy, giving 3000.
        RequestManager.applyLocalConfig(app);
        InnerConfigStore.saveConfig(app, SERVER_CONFIG);
        InnerConfigServer server = new InnerConfigServer(0, SERVER_CONFIG, key, iv);
        try {
            RequestManager.requestConfig(app, server.getBaseUrl() + "/missing?app_id=a", key, iv);
        } finally {
            server.stop();
        }
        assertEquals(3000, skipTime(app));
    }

    @Test
    public void responseWithoutDataIsNotApplied() {
        // A reply with code 0 but no data block leaves the version at "0".
        ConfigManager.getInstance(app).updateConfig("{\"code\":0}");
        assertEquals("0", ConfigManager.getInstance(app).getVersion());
    }
}
