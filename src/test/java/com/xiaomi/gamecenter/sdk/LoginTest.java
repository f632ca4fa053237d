/*
 * Drives MiCommplatform logins against an in-process HostGameCenterService handed to
 * SdkTestHost.start. Each answer lands in the shared AtomicReference as a {code, account} pair.
 * The tests cover a guest login that reaches the float ball and the statistics files, a login
 * started while the service is still connecting, a service that returns null and one that throws.
 * newestEvent reads the latest numbered statistics file so event contents can be checked.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set by the listener. Tests wait for it to become non-null, which works because JUnit makes a
     * new instance, and so a fresh reference, for each test method.
     */
    private final AtomicReference<Object[]> result = new AtomicReference<>();
    /**
     * Index 0 holds the result code; index 1 holds the MiAccountInfo or null.
     */
    private final OnLoginProcessListener listener = (code, account) -> result.set(new Object[]{code, account});

    @Test
    public void theServiceLogsInTheGuestTellsTheFloatBallAndReportsTheFuid() throws Exception {
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService(), null);
        // Waiting for CONNECTED keeps this login on the direct service path rather than the
        // connecting path tested below.
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);

        MiCommplatform.getInstance().miLogin(launcher, listener);
        SdkTestHost.await(() -> result.get() != null);

        MiAccountInfo account = (MiAccountInfo) result.get()[1];
        assertEquals(0, result.get()[0]);
        assertEquals("GUEST", account.getAccountType());
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        // The float ball is created by work posted to the main looper, so the looper runs before
        // mFloatView is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(MiFloatManager.mFloatView);
        assertEquals(account.getUid(), SDKAccountUtil.accountId);
        ReportData.createViewData("after-login");
        // Waiting for the marker makes sure the newest file holds this event, which must carry the
        // account's uid as fuid in its JSON.
        SdkTestHost.await(() -> newestEvent().contains("after-login"));
        assertTrue(newestEvent().contains("\"fuid\":\"" + account.getUid() + "\""));
    }

    /** The screen asks the service off its main thread, which the sign-in would block. */
    @Test
    public void aLoginWhileTheServiceConnectsGoesThroughTheScreenToTheServiceButItsAccountComesUnderAHiddenKey() throws Exception {
        AtomicReference<Boolean> askedOnMain = new AtomicReference<>();
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService() {
            @Override
            public com.xiaomi.gamecenter.sdk.entry.LoginResult miLogin(String sdkVersion, String reserved, android.os.Bundle params) {
                // Records the calling thread, so the test can prove the screen's call was made off
                // the main thread.
                askedOnMain.set(Looper.getMainLooper().isCurrentThread());
                return super.miLogin(sdkVersion, reserved, params);
            }
        }, null);
        // Restarts the connection, so the login below is issued while it is still in progress.
        SDKConnection.getInstance().retry();

        MiCommplatform.getInstance().miLogin(launcher, listener);
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);
        // The pending login has started ActionTransfor; launching it lets the screen carry the
        // call to the service.
        SdkTestHost.launchStarted(ActionTransfor.class);
        SdkTestHost.await(() -> result.get() != null);

        assertEquals(0, result.get()[0]);
        // Code 0 arrives, yet no account reaches the listener and the logged-in flag stays false.
        assertNull(result.get()[1]);
        assertFalse(MiCommplatform.IS_LOGGED_IN);
        assertFalse(askedOnMain.get());
    }

    @Test
    public void aServiceErrorFailsTheLoginAndTheFloatBallHearsIt() throws Exception {
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService() {
            @Override
            public com.xiaomi.gamecenter.sdk.entry.LoginResult miLogin(String sdkVersion, String reserved, android.os.Bundle params) {
                // A null result is how this service fails the login.
                return null;
            }
        }, null);
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);

        MiCommplatform.getInstance().miLogin(launcher, listener);
        SdkTestHost.await(() -> result.get() != null);

        // -102 is the code the listener gets for this failed login, and no float ball is created
        // afterwards.
        assertEquals(-102, result.get()[0]);
        assertNull(result.get()[1]);
        ShadowLooper.idleMainLooper();
        assertNull(MiFloatManager.mFloatView);
    }

    /** A login the service breaks, with the game-center app not installed and the activity closed, fails rather than waits for focus. */
    @Test
    public void aLoginThatThrowsWithoutTheAppFailsOnceTheActivityIsClosed() throws Exception {
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService() {
            @Override
            public com.xiaomi.gamecenter.sdk.entry.LoginResult miLogin(String sdkVersion, String reserved, android.os.Bundle params) {
                throw new IllegalStateException("broken");
            }
        }, null);
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);
        // With the activity already finished, the failed login cannot wait for focus to return, so
        // it must report at once.
        launcher.finish();

        Thread login = new Thread(new LoginTask(launcher, listener, LoginType.AUTO, null));
        login.setDaemon(true);
        login.start();
        // join caps the wait at 5000 ms, so a hang shows up as a failed assertion instead of a
        // stuck run.
        login.join(5000);

        // The listener must have seen exactly the failure code -102 with no account.
        assertArrayEquals(new Object[]{-102, null}, result.get());
    }

    static String newestEvent() {
        try {
            // Events are numbered .txt files under data_statistic in the app's files dir; a
            // missing or empty directory gives "".
            File[] files = new File(MiCommplatform.sApplication.getFilesDir(), "data_statistic").listFiles();
            if (files == null || files.length == 0) {
                return "";
            }
            // The newest file is the one with the largest number in its name; for example 12.txt
            // beats 9.txt, which string order would rank the other way.
            File newest = Arrays.stream(files).filter(f -> f.getName().endsWith(".txt"))
                    .max(Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".txt", "")))).get();
            return new String(Files.readAllBytes(newest.toPath()));
        } catch (Exception e) {
            // Any read or parse error, such as a .txt name that is not a number, also gives "", so
            // callers waiting on contains() simply keep waiting.
            return "";
        }
    }
}
