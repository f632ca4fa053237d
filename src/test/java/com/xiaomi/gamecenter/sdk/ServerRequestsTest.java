/*
 * Exercises SDK requests against a MockWebServer set up for each test. The cases are a fault
 * notice that opens its screen, an order report whose body carries the order id, and a reward
 * request whose answer, or lack of one, reaches the listener's onError. Paths the server holds no
 * body for answer 404.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    @Test
    public void aFaultNoticeOpensItsScreenWithoutTheNoticeWhoseExtraKeyIsHidden() throws Exception {
        MockWebServer server = SdkTestHost.server("fault", "{\"code\":0,\"message\":\"login is down\"}");
        SdkTestHost.start(null, server);
        // The task runs on the test thread, and its screen is then picked out of the activities
        // the app starts.
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();

        ViewFaultNoticeActivity screen = SdkTestHost.launchStarted(ViewFaultNoticeActivity.class);
        assertFalse(screen.getIntent().hasExtra(ViewFaultNoticeActivity.EXTRA_FAULT_INFO));
        server.shutdown();
    }

    @Test
    public void anOrderIsReportedToTheServer() throws Exception {
        // No paths are given, so every request gets a 404.
        MockWebServer server = SdkTestHost.server();
        SdkTestHost.start(null, server);
        // Waits for the request to /notice that starting the SDK makes, and takes it and any
        // earlier requests off the queue, so the next wait only sees later requests.
        takePath(server, "/notice");

        MiCommplatform.getInstance().reportOrder(new MiReportOrder("order-9", 600));
        RecordedRequest order = takePath(server, "/order");
        assertTrue(order.getBody().readUtf8().contains("\"cpOrderId\":\"order-9\""));
        server.shutdown();
    }

    @Test
    public void aRewardAnswerWhoseKeysAreHiddenAndNoAnswerBothComeBackAsAnError() throws Exception {
        MockWebServer server = SdkTestHost.server("reward", "{\"code\":200,\"first\":\"a\",\"second\":\"b\",\"flag\":true}");
        SdkTestHost.start(null, server);
        // 1 marks that no answer has come yet, onSuccess writes 200 and onError writes its code.
        // The holder is needed because the listener can only capture an effectively final
        // variable.
        AtomicInteger error = new AtomicInteger(1);
        RewardListener listener = new RewardListener() {
            @Override
            public void onSuccess(String first, String second, boolean flag) {
                error.set(200);
            }

            @Override
            public void onError(int code) {
                error.set(code);
            }
        };

        MiCommplatform.getInstance().requestReward("level=3", listener);
        SdkTestHost.await(() -> error.get() != 1);
        // Although the body carries code 200, the listener is expected to get onError with 0.
        assertEquals(0, error.get());
        server.shutdown();

        error.set(1);
        // With the server shut down this request gets no answer. Idling the looper afterwards lets
        // any callback the task posted run before the check.
        new RewardRequestTask(MiCommplatform.getInstance(), "level=3",
                AppDeviceInfo.getPackageInfo(MiCommplatform.sApplication, MiCommplatform.sApplication.getPackageName(), 0), listener).run();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, error.get());
    }

    static RecordedRequest takePath(MockWebServer server, String path) throws InterruptedException {
        // Each wait lasts up to 10 s. Requests to other paths are taken and dropped, and a null
        // from a timed-out wait ends the loop in the failure.
        for (RecordedRequest request; (request = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            if (path.equals(request.getPath())) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
