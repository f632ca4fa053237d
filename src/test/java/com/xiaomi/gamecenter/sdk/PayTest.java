/*
 * Tests three endings of miUniPay: the in-process service answering unpaid after a login, a
 * purchase missing its fields refused before any service call, and the SDK's own pay list screen,
 * reached after a MockWebServer init, reporting an unpaid order as a failure with a toast. The
 * listener stores the code in an AtomicInteger that starts at 1. Each test waits until that value
 * changes.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * 1 is the marker for no answer yet, so a real answer of 1 could not be told apart from none.
     */
    private final AtomicInteger code = new AtomicInteger(1);
    private final OnPayProcessListener listener = code::set;

    /**
     * A minimal purchase: an order id, one product code and a count of 1.
     */
    static MiBuyInfo buy(String orderId) {
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(orderId);
        buyInfo.setProductCode("gems_100");
        buyInfo.setCount(1);
        return buyInfo;
    }

    @Test
    public void theServiceAnswersUnpaidAndTheGameHearsAFailure() throws Exception {
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService(), null);
        SdkTestHost.await(() -> SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED);
        // The login is completed first, so the unpaid answer comes from the service's pay path.
        MiCommplatform.getInstance().miLogin(launcher, (c, account) -> { });
        SdkTestHost.await(() -> MiCommplatform.IS_LOGGED_IN);

        MiCommplatform.getInstance().miUniPay(launcher, buy("order-1"), listener);
        SdkTestHost.await(() -> code.get() != 1);

        assertEquals(HostGameCenterService.UNPAID, code.get());
    }

    @Test
    public void anInvalidPurchaseFailsBeforeTheService() throws Exception {
        AppActivity launcher = SdkTestHost.start(new HostGameCenterService(), null);

        // An empty MiBuyInfo has no order id or product, and -18003 comes back without the service
        // being awaited.
        MiCommplatform.getInstance().miUniPay(launcher, new MiBuyInfo(), listener);
        SdkTestHost.await(() -> code.get() != 1);

        assertEquals(-18003, code.get());
    }

    @Test
    public void onTheSdkPayScreenAnUnpaidOrderComesBackAsAFailureWithAToast() throws Exception {
        MockWebServer server = SdkTestHost.server("init", "{\"code\":200}");
        AppActivity launcher = SdkTestHost.start(null, server);
        // At least three requests to the mock server mark the init as done before paying.
        SdkTestHost.await(() -> server.getRequestCount() >= 3);

        MiCommplatform.getInstance().miUniPay(launcher, buy("order-2"), listener);
        // With no service given, the purchase opens PayListActivity, which launchStarted brings
        // up.
        PayListActivity screen = SdkTestHost.launchStarted(PayListActivity.class);
        // The channel list is two levels below the content view: its root layout, then the list
        // itself.
        ViewGroup channels = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(channels.getChildAt(0).performClick());
        SdkTestHost.await(() -> code.get() != 1);

        assertEquals(-18003, code.get());
        // The toast text includes the order id, order-2.
        assertEquals("unpaid: order-2", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        server.shutdown();
    }
}
