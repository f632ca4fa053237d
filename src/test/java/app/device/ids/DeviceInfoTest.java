package app.device.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import app.asset.secure.PreferenceStore;
import app.device.identity.DeviceIdManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** An APK is handed to the installer as AppFileProvider's content URI, readable by it. */
    @Test
    public void installApkHandsTheFileOverAsTheProvidersContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "game.apk");
        new FileOutputStream(apk).close();

        DeviceInfo.installApk(app, apk.getPath());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
        assertEquals(app.getPackageName(), started.getData().getAuthority());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void packageFactsComeFromThePackageManager() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        other.versionName = "2.1";
        other.versionCode = 21;
        shadowOf(app.getPackageManager()).installPackage(other);

        assertTrue(DeviceInfo.isPackageInstalled(app, "com.other.game"));
        assertFalse(DeviceInfo.isPackageInstalled(app, "com.absent.game"));
        assertEquals("2.1", DeviceInfo.getVersionName(app, "com.other.game"));
        assertEquals(21, DeviceInfo.getVersionCode(app, "com.other.game"));
        assertEquals(-1, DeviceInfo.getVersionCode(app, "com.absent.game"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndPxConvertByTheScreenDensity() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(20, DeviceInfo.dp2px(app, 10));
        assertEquals(10, DeviceInfo.px2dp(app, 20));
    }

    /**
     * A device id given for reports becomes its name-based UUID. (The store's keys for the UUID and
     * its source tag are hidden and fall together, so the stored value is the tag's. The stats SDK,
     * started with the Application, keeps a number under the same empty key; the store is emptied
     * first, as the keys differ on a real build.)
     */
    @Test
    public void aRecordedDeviceIdBecomesItsUuid() {
        PreferenceStore.getMMKV().prefs.edit().clear().commit();
        DeviceIdManager manager = new DeviceIdManager();
        manager.recordDeviceId("device-42");

        assertEquals(UUID.nameUUIDFromBytes("device-42".getBytes()).toString(), manager.deviceUuid);
    }
}
