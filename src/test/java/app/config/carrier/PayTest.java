package app.config.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gallevio.GameBridge;
import com.gallevio.ShadowGameBridge;
import com.order.pay.PayDialogChannel;
import com.pay.me.PolicySource;
import com.reyun.tracking.utils.az;

import org.dordaza.w.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import app.asset.secure.PreferenceStore;
import app.asset.secure.PrefsStore;
import app.config.core.common.account.AccountHolder;
import app.remote.config.SplashManager;
import app.sdk.pay.channel.ChannelRegistry;
import app.sdk.service.impl.worker.ExitDialogWorker;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameBridge.class)
public class PayTest {
    Application app;
    Activity game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowGameBridge.reset();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        PayManager2.getPayManager().defaultPayType = -1;
        GameBridge.initSdk();
    }

    @After
    public void tearDown() {
        ChannelRegistry.getInstance().channels.removeIf(channel -> channel instanceof PaidChannel);
        SplashManager.getInstance().skipVisible = false;
        az.config.clear();
    }

    static HashMap<String, String> order(String orderId, int channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("index", "1");
        map.put("count", "600");
        map.put("priority", String.valueOf(channel));
        map.put("title", "60 coins");
        return map;
    }

    /** A channel that answers paid: the one way a test sets billing to paid. */
    static class PaidChannel extends PolicySource {
        @Override
        public int getSlot() {
            return 21;
        }

        @Override
        public void show(Activity activity, AppSettings settings) {
            settings.setCode(0);
            notifyResult(settings);
        }
    }

    /**
     * The game asks for pay point 1: the order takes the point's price from the fee table and starts
     * in the engine; the engine's order comes back, the fail listener records it under its trade id,
     * the channel pays it and billing answers unpaid, which the engine is told.
     */
    @Test
    public void anOrderStartsInTheEngineIsRecordedAndBillingAnswersUnpaid() throws Exception {
        HashMap<String, String> request = new HashMap<>();
        request.put("", "1");
        PayManager.getInstance().orderPay(1, request);

        assertEquals(1, ShadowGameBridge.payJson.size());
        assertEquals("point1", new JSONObject(ShadowGameBridge.payJson.get(0)).getString(""));

        GameBridge.dispatchResult(order("T100", 11));

        HashMap<String, HashMap<String, String>> recorded = PrefsStore.getJsonMap("");
        assertTrue(recorded.containsKey("T100"));
        assertEquals("T100", recorded.get("T100").get(""));
        HashMap<String, String> result = ShadowGameBridge.results.get(ShadowGameBridge.results.size() - 1);
        assertEquals("T100", result.get("orderId"));
        assertEquals("1", result.get("code"));
        assertEquals(1, NetworkInfo2.getInstance().findPayInfo("T100").getCode());
    }

    /** A pay point the fee table lacks stops the order before the engine. */
    @Test
    public void aPayPointMissingFromTheFeeTableStartsNothing() {
        HashMap<String, String> request = new HashMap<>();
        request.put("", "9");
        PayManager.getInstance().orderPay(9, request);
        assertTrue(ShadowGameBridge.payJson.isEmpty());
    }

    /**
     * The pay dialog channel (13): while disabled it answers -2 at once; enabled, its dialog and the
     * pay-fail chooser stop at their layouts, whose names are hidden.
     */
    @Test
    public void thePayDialogsStopAtTheirHiddenLayoutsAndADisabledChannelAnswersAtOnce() {
        PolicySource dialogChannel = ChannelRegistry.getInstance().findChannel(13);
        AppSettings settings = new AppSettings(order("T200", 13));
        dialogChannel.enabled = false;
        dialogChannel.show(game, settings);
        dialogChannel.enabled = true;
        assertEquals(-2, settings.getCode());
        assertEquals("-2", ShadowGameBridge.results.get(ShadowGameBridge.results.size() - 1).get("code"));

        assertThrows(Resources.NotFoundException.class, () -> ((PayDialogChannel) dialogChannel).buildDialog(settings));
        assertThrows(Resources.NotFoundException.class, () -> PayManager.getInstance().showPayFailDialog(game, settings));
    }

    /**
     * The order check asks the order server (the address under the hidden key); its answer lacks the
     * hidden fields, so the order is handed back unpaid.
     */
    @Test
    public void anOrderCheckedWithTheServerComesBackUnpaid() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"state\":\"paid\"}"));
            server.start();
            az.config.put("", server.url("/order?data=").toString());
            PayManager.getInstance().checkOrderId("T300");
            assertTrue(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getPath().startsWith("/order?data="));
            for (int i = 0; i < 100 && ShadowGameBridge.results.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            HashMap<String, String> result = ShadowGameBridge.results.get(0);
            assertEquals("T300", result.get("orderId"));
            assertEquals("1", result.get("code"));
        }
    }

    /** Paid orders are unshipped until the game consumes them; an order consumed twice is not enabled. */
    @Test
    public void paidOrdersWaitUnshippedUntilConsumedOnce() throws Exception {
        assertEquals(0, new JSONObject(PayManager.getInstance().getUnshippedOrderList()).getJSONArray("").length());
        ChannelRegistry.getInstance().channels.add(new PaidChannel());
        GameBridge.dispatchResult(order("T400", 21));

        JSONArray unshipped = new JSONObject(PayManager.getInstance().getUnshippedOrderList()).getJSONArray("");
        assertEquals(1, unshipped.length());
        assertEquals(21, new JSONObject(PayManager.getInstance().consumeOrderLocked("T400")).getInt(""));
        assertFalse(NetworkInfo2.getInstance().findOrderInfo("T400").isEnabled());
        assertEquals("", PayManager.getInstance().consumeOrderLocked("T401"));
        assertEquals(0, new JSONObject(PayManager.getInstance().getUnshippedOrderList()).getJSONArray("").length());
    }

    /**
     * Minors' limits, by the age under the one hidden key: under 8 every payment is refused; 8 to 15
     * may pay up to 50 yuan at once and 200 a month; from 18 there is no limit. A refusal shows its
     * warning on the current activity.
     */
    @Test
    public void minorsPaymentsAreLimitedByAgeBandAndMonthlyTotal() {
        SplashManager.getInstance().skipVisible = true;
        AccountHolder.paymentRecord = new app.config.core.common.account.model.PaymentRecord();
        PreferenceStore.putString("", "10");
        ReviewPrompt prompt = new ReviewPrompt();
        assertFalse(prompt.maybeShow(5000));
        assertTrue(prompt.maybeShow(5001));
        AccountHolder.paymentRecord.addAmount(18000);
        assertTrue(prompt.maybeShow(3000));
        ShadowLooper.idleMainLooper();
        TextView warning = ShadowDialog.getLatestDialog().findViewById(2131297686);
        assertNotNull(warning);

        PreferenceStore.putString("", "5");
        assertTrue(new ReviewPrompt().maybeShow(1));
        PreferenceStore.putString("", "18");
        assertFalse(new ReviewPrompt().maybeShow(100000));
        SplashManager.getInstance().skipVisible = false;
        assertFalse(new ReviewPrompt().maybeShow(100000));
    }

    /**
     * The channel features the engine asks for: the exit dialog is enqueued as a worker; more games are not offered; the market page and rating open this app's page; real-name
     * asks the engine to open its form.
     */
    @Test
    public void channelFeaturesTakeTheirPaths() throws Exception {
        assertTrue(GameBridge.isExitGame2());
        GameBridge.exitGame();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(ExitDialogWorker.class.getName()).get();
        assertEquals(1, work.size());

        assertFalse(GameBridge.isMoreGameAvailable());
        assertTrue(GameBridge.openMarket2(""));
        Intent market = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(GameBridge.openAppraisal());

        assertFalse(PayManager.getInstance().isCertificationed());
        PayManager.getInstance().openCertification(null);
        assertEquals(1, ShadowGameBridge.realNameOpened);
        assertNull(PayManager2.getPayManager().certificationListener);
    }
}
