package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.PrefsUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer keyServer;

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
        // Port 0 lets the system choose a free port, which is read back when the server URL is
        // built.
        keyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        keyServer.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends headers only, so every answer has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        keyServer.start();
        ConfigStore.getInstance().updateConfig(new JSONObject()
                .put("server_url", "http://127.0.0.1:" + keyServer.getAddress().getPort() + "/keys"));
    }

    @After
    public void tearDown() {
        keyServer.stop(0);
        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void keyExchangeStopsAtTheHiddenCipherAndLeavesNoCredentials() {
        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), true);

        // the AES key generator's algorithm name is hidden: no key, so no request to the key server
        assertNull(ConfigManager.getInstance().fetchConfig());
        // Both app key slots stay empty strings, nothing is saved to preferences, and the counter
        // proves the server was never called.
        assertArrayEquals(new String[] {"", ""}, ConfigManager.getInstance().getAppKeys());
        assertEquals("", PrefsUtil.getConfigString());
        assertEquals(0, requests.get());
    }

    @Test
    public void withoutNetworkAccessNoExchangeIsTried() {
        // assertSame requires the shared EMPTY_CONFIG instance itself, not just an equal value.
        assertSame(ConfigManager.EMPTY_CONFIG, ConfigManager.getInstance().fetchConfig());
    }
}
