/*
 * Checks AppDeviceInfo's static state and getters under Robolectric. init stores the build serial
 * and starts gathering a pending value before it throws. The getters return the defaults of a bare
 * test application.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.utils.SystemInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDeviceInfoTest {

    @Test
    public void initGathersTheSerialAndOaidThenStopsAtTheHiddenNetworkServiceName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the wait below can pass only on a value set by this init call.
        AppDeviceInfo.pendingValue = null;

        // init throws part way, yet the serial is already stored; the pending value arrives later,
        // which is why it is awaited rather than asserted.
        assertThrows(NullPointerException.class, () -> AppDeviceInfo.init(app));
        assertEquals(SystemInfoUtils.getSerial(), AppDeviceInfo.buildSerial);
        SdkTestHost.await(() -> "".equals(AppDeviceInfo.pendingValue));
    }

    @Test
    public void theGettersReadTheAppAndItsChannelWhereTheirNamesAllow() {
        Application app = RuntimeEnvironment.getApplication();

        // The test app carries no channel, so the result is an empty string, not null.
        assertEquals("", AppDeviceInfo.getChannelId(app));
        assertFalse(AppDeviceInfo.isSystemApp(app));
        assertEquals(0, AppDeviceInfo.getHostVersionCode(app));
        assertEquals(AppDeviceInfo.getPackageVersionName(app, app.getPackageName()), AppDeviceInfo.getVersionName(app));
        assertNull(AppDeviceInfo.hashDeviceId("device"));
    }
}
