/*
 * Points the test application's sourceDir at a TestApks file that holds only a V2 signature pair,
 * so readChannelId reads the app's own APK, finds no channel pair and returns null.
 */
package com.xiaomi.gamecenter.channel.v1reader;

import static com.xiaomi.gamecenter.channel.TestApks.V2_SIGNATURE;
import static com.xiaomi.gamecenter.channel.TestApks.pairs;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.xiaomi.gamecenter.channel.TestApks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anUnstampedOwnApkGivesNoChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // readChannelId locates the APK through the application info, so redirecting sourceDir is
        // what makes it open the test file.
        app.getApplicationInfo().sourceDir = TestApks.write(folder.newFile(), pairs(V2_SIGNATURE)).getPath();

        assertNull(ChannelUtil.readChannelId(app));
    }
}
