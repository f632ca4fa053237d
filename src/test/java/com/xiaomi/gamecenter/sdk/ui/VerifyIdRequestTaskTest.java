/*
 * Checks how the answer to the real-name check sets the anti-addiction user after a login. Code
 * 200 with verified true gives a verified user holding the answer's token and the account's uid,
 * 407 gives an unverified user, and 500 gives none. The helper starts the SDK with a bound
 * service, logs in with anti-addiction on and waits for the verify screen to finish.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.HostGameCenterService;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkTestHost;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyIdRequestTaskTest {

    /** Logs in with anti-addiction on; the login starts it, which asks for the real-name check. */
    private static MiVerifyActivity loginAndVerify(MockWebServer server) throws Exception {
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService(), server);
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);
        // Turned on after the connection is up and before the login, because the login is what
        // starts the check.
        MiAntiConstants.antiEnabled = true;
        MiCommplatform.getInstance().miLogin(launcher, (code, account) -> { });
        SdkTestHost.await(() -> MiCommplatform.IS_LOGGED_IN);
        MiVerifyActivity screen = SdkTestHost.launchStarted(MiVerifyActivity.class);
        // The screen finishes once the verify answer has been handled, so the user info can be
        // read afterwards.
        SdkTestHost.await(screen::isFinishing);
        return screen;
    }

    @Test
    public void aVerifiedAccountStartsAntiAddictionAsVerified() throws Exception {
        MockWebServer server = SdkTestHost.server("verify", "{\"code\":200,\"verified\":true,\"token\":\"t1\"}");
        loginAndVerify(server);

        UserInfo user = MiAntiSDK.getUserInfo();
        assertEquals(MiCommplatform.getInstance().getMiAccountInfo().getUid(), user.uid);
        assertTrue(user.isVerified());
        assertEquals("t1", user.getToken());
        server.shutdown();
    }

    @Test
    public void anUnverifiedAnswerStartsItUnverifiedAndOtherAnswersLeaveNoUser() throws Exception {
        MockWebServer server = SdkTestHost.server("verify", "{\"code\":407}");
        loginAndVerify(server);
        assertFalse(MiAntiSDK.getUserInfo().isVerified());
        server.shutdown();

        // The second start resets the anti-addiction user to null, so the user left over from the
        // 407 run cannot satisfy the check below.
        MockWebServer refusing = SdkTestHost.server("verify", "{\"code\":500}");
        loginAndVerify(refusing);
        assertNull(MiAntiSDK.getUserInfo());
        refusing.shutdown();
    }
}
