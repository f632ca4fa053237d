/*
 * Drives the SDK's connection to the game-center service through three outcomes. A bound service
 * reaches CONNECTED and is then disconnected, an absent service ends in FAILED, and a service
 * whose connect call blocks outlasts the connect timeout. Each test starts the SDK through
 * SdkTestHost and polls the static connection status while the main looper runs.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.res.Resources;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SDKConnectionTest {

    @Test
    public void initBindsTheServicePushesTheAntiSwitchesAndDisconnects() throws Exception {
        HostGameCenterService service = new HostGameCenterService();
        // Set to true first, so the later wait can pass only if connecting switches it off.
        HeartBeatTimeReporter.reportEnabled = true;
        SdkTestHost.start(service, null);
        // Binding completes on the main looper, so the status is polled instead of read once.
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);

        assertSame(service, SDKConnection.getSdkService());
        assertSame(PayDialogController.getInstance(), service.callback);
        SdkTestHost.await(() -> !HeartBeatTimeReporter.reportEnabled);

        // The disconnect task runs on the test thread, so the status can be checked right after
        // it.
        new DisconnectTask(MiCommplatform.getInstance()).run();
        assertEquals(SDKConnection.DISCONNECTED, SDKConnection.getConnectionStatus());
    }

    @Test
    public void aMissingServiceTakesTheConnectFailedPathToItsHiddenDialogLayout() throws Exception {
        SdkTestHost.start(null, null);
        assertEquals(SDKConnection.FAILED, SDKConnection.getConnectionStatus());

        // After the failure, running the looper following a retry is expected to throw
        // Resources.NotFoundException.
        SDKConnection.getInstance().retry();
        assertThrows(Resources.NotFoundException.class, ShadowLooper::idleMainLooper);
    }

    @Test
    public void aServiceThatDoesNotAnswerGetsTheTimeoutDialog() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Its connect call blocks on the latch until the test counts it down. An interrupt
        // restores the thread's flag and returns 0.
        HostGameCenterService slow = new HostGameCenterService() {
            @Override
            public int ConnServiceNew(MiAppInfo appInfo, android.os.Bundle clientParams) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        };
        SdkTestHost.start(slow, null);

        // Advancing the looper clock by the connect timeout while the call is still blocked runs
        // the timeout path, which is expected to throw.
        assertThrows(Resources.NotFoundException.class,
                () -> ShadowLooper.idleMainLooper(SDKConnection.CONNECT_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS));
        // Releasing the latch lets the blocked call return, and the connection still reaches
        // CONNECTED.
        answer.countDown();
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);
    }
}
