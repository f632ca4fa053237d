/*
 * Checks that Event.buildEventJson puts each device and app field of the envelope under its own
 * key. Before each test, every public field of Event.EventKeys is set by reflection to its own
 * name, the OAID manager's singleton is cleared, and ContextHolder is initialised. After each test
 * the keys are set back to empty. The envelope is compared with Build values, the OAID setting,
 * the configuration and the default locale.
 */
package com.xiaomi.onetrack.model;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.AbTestTagProvider;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    private final Configuration configuration = new Configuration.Builder()
            .setAppId("app-1").setChannel("store-7").setMode(OneTrack.Mode.SDK).build();

    /** The envelope's keys are hidden (all ""): each gets its field's name here, so fields can be told apart. */
    @Before
    public void nameTheKeys() throws Exception {
        // getFields gives the public fields, and set with a null target works because these fields
        // are static.
        for (Field key : Event.EventKeys.class.getFields()) {
            key.set(null, key.getName());
        }
        // OaidManager keeps the first value it finds, so its singleton is cleared for this test's
        // settings value to be read.
        Field instance = OaidManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ContextHolder.init(RuntimeEnvironment.getApplication(), configuration);
    }

    @After
    public void hideTheKeys() throws Exception {
        for (Field key : Event.EventKeys.class.getFields()) {
            key.set(null, "");
        }
    }

    @Test
    public void envelopeCarriesEachDeviceAndAppFieldUnderItsOwnKey() throws Exception {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "oaid", "oaid-42");
        // built off the main thread, as the facade does: the OAID lookup is refused on it
        JSONObject json = Executors.newSingleThreadExecutor().submit(() -> Event.buildEventJson(
                "ad_view", configuration, null, new AbTestTagProvider(), false, false)).get();

        assertEquals("ad_view", json.getString("eventName"));
        assertEquals(Build.MANUFACTURER, json.getString("deviceBrand"));
        assertEquals(Build.MODEL, json.getString("deviceModel"));
        assertEquals(Build.VERSION.RELEASE, json.getString("osVersion"));
        assertEquals("oaid-42", json.getString("oaid"));
        assertEquals("store-7", json.getString("channel"));
        assertEquals("app-1", json.getString("appId"));
        assertEquals(Locale.getDefault().toString(), json.getString("locale"));
        // Mode SDK is written as the lower-case string "sdk".
        assertEquals("sdk", json.getString("mode"));
        // the connectivity service's name is hidden, so the type is never known
        assertEquals("UNKNOWN", json.getString("networkType"));
    }
}
