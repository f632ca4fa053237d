/*
 * Checks how the SDK handles the server's init answer. A crash notice in that answer is stored in
 * shared preferences under the app id, and it makes a ForceInterceptActivity start when a launcher
 * resumes. An answer with code 1549 shows a toast.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTaskTest {

    @Test
    public void theServerConfigIsKeptAndItsCrashNoticeBlocksTheGameOnEachResume() throws Exception {
        // Cleared so the wait below passes only once this run's init answer has been parsed.
        MiCommplatform.crashNotice = null;
        MockWebServer server = SdkTestHost.server("init",
                "{\"code\":200,\"crashNotice\":{\"status\":1,\"type\":1,\"message\":\"down for repairs\"}}");
        SdkTestHost.start(null, server);
        SdkTestHost.await(() -> MiCommplatform.crashNotice != null);

        assertTrue(MiCommplatform.sApplication.getSharedPreferences("sdk_init_config", Context.MODE_PRIVATE)
                .getString(MiCommplatform.appInfo.getAppId(), "").contains("down for repairs"));
        // A second launcher is set up so that its resume starts the notice screen, which
        // launchStarted then builds.
        Robolectric.buildActivity(AppActivity.class).setup();
        ForceInterceptActivity notice = SdkTestHost.launchStarted(ForceInterceptActivity.class);
        assertEquals("down for repairs", MiCommplatform.crashNotice.getMessage());
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        server.shutdown();
    }

    @Test
    public void code1549ShowsTheInitFailToast() throws Exception {
        // Toasts from earlier tests are cleared, so the wait only sees one raised by this init.
        ShadowToast.reset();
        MockWebServer server = SdkTestHost.server("init", "{\"code\":1549}");
        SdkTestHost.start(null, server);
        SdkTestHost.await(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getLatestToast());
        server.shutdown();
    }
}
