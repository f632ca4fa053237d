/*
 * Checks DeviceUtil's storage figures and device-id hashing on a Robolectric device. External
 * storage is registered with 2,000,000 blocks, 1,000,000 free and 1,000,000 available, which the
 * helpers report as 7 GB total and 4 available. The id hash stays empty both with and without the
 * phone-state permission, and the list of hashed ids is empty.
 */
package com.xiaomi.onetrack.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storageFactsAndNoDeviceIdsOnADeviceThatGivesNone() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 1_000_000, 1_000_000);
        assertEquals(7, DeviceUtil.getTotalStorageGb());
        assertEquals(4, DeviceUtil.getAvailableStorage());

        // Without READ_PHONE_STATE no id is read, so the hash is the empty string.
        assertEquals("", DeviceUtil.getFirstDeviceIdHash(app));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the telephony calls are looked up by hidden names: no id is found with the permission either
        assertEquals("", DeviceUtil.getFirstDeviceIdHash(app));
        assertTrue(DeviceUtil.getHashedDeviceIds(app).isEmpty());
    }
}
