/*
 * Tests how OaidManager obtains the OAID. It reads the global setting only off the main thread,
 * keeps the first value it finds, and stops looking after three empty tries. Before each test the
 * singleton is cleared by reflection so no value carries over, and each lookup runs on one worker
 * thread through oaidOffMainThread. Debug logging is reset after each test because one test turns
 * it on.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.provider.Settings;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void freshManager() throws Exception {
        Field instance = OaidManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        Logger2.debugEnabled = false;
        worker.shutdown();
    }

    private String oaidOffMainThread() throws Exception {
        return worker.submit(() -> OaidManager.getInstance().getOaid(app)).get();
    }

    @Test
    public void oaidComesFromAnIdServiceSettingAndIsKept() throws Exception {
        Settings.Global.putString(app.getContentResolver(), "oaid", "oaid-42");
        assertEquals("oaid-42", oaidOffMainThread());

        Settings.Global.putString(app.getContentResolver(), "oaid", "other");
        // A changed setting is ignored once a value has been found.
        assertEquals("oaid-42", oaidOffMainThread());
    }

    @Test
    public void withoutVendorServicesTheLookupGivesUpAfterThreeTries() throws Exception {
        // Three lookups find nothing, because no vendor ID service is present; after them a newly
        // set value is no longer read.
        for (int i = 0; i < 3; i++) {
            assertEquals("", oaidOffMainThread());
        }
        Settings.Global.putString(app.getContentResolver(), "oaid", "late");
        assertEquals("", oaidOffMainThread());
    }

    @Test
    public void theMainThreadIsRefusedAndInDebugItIsAnError() {
        Settings.Global.putString(app.getContentResolver(), "oaid", "oaid-42");
        // On the main thread the lookup returns empty even though the setting holds a value, and
        // with debug on it throws IllegalStateException instead.
        assertEquals("", OaidManager.getInstance().getOaid(app));

        Logger2.debugEnabled = true;
        assertThrows(IllegalStateException.class, () -> OaidManager.getInstance().getOaid(app));
    }
}
