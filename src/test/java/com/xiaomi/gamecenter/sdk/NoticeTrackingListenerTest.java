/*
 * Runs FaultNoticeTask against a MockWebServer that answers the fault check with code 1 and the
 * notice request with one notice. The notice is then followed through a new session trace, a view
 * event and a back event in the statistics files that LoginTest.newestEvent reads.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;
import util.store.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class NoticeTrackingListenerTest {

    @Test
    public void aNoticeStartsANewTraceAndItsViewAndClickGoIntoTheDataSdkFiles() throws Exception {
        MockWebServer server = SdkTestHost.server("fault", "{\"code\":1}",
                "notice", "{\"notices\":[{\"noticeId\":\"n-7\",\"type\":1,\"title\":\"Update\",\"message\":\"New levels\"}]}");
        SdkTestHost.start(null, null);
        // The mock URL ends in a slash, which is stripped so the paths the SDK appends join with a
        // single slash.
        MessageFactory.serverUrl = server.url("").toString().replaceAll("/$", "");
        String traceBefore = SessionStore.getSessionId();
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();
        SdkTestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Showing the notice replaces the session id, so the trace differs from the one read
        // before.
        assertNotEquals(traceBefore, SessionStore.getSessionId());
        SdkTestHost.await(() -> LoginTest.newestEvent().contains("\"descr\":\"n-7\""));
        // The view event carries the notice id n-7 as descr and an rs of 1.
        assertTrue(LoginTest.newestEvent().contains("\"rs\":\"1\""));
        assertTrue(LoginTest.newestEvent().contains("\"eventType\":\"view\""));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button is logged as a back event.
        SdkTestHost.await(() -> LoginTest.newestEvent().contains("\"eventType\":\"back\""));
        server.shutdown();
    }
}
