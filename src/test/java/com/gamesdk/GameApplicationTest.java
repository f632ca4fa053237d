package com.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.startup.bootstrap.HttpHelperTest.logs;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.sdk.core.TrackingListener;
import app.sdk.analytics.AnalyticsSdk;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /**
     * Job: the analytics fan-out. The Application reads the generated registry and calls its
     * analytics service's hooks at the points their names give; the service hands them to its
     * SDK (the stand-in logs them). The Application's vendor adapters pass levels, pay (with the
     * pay source mapped into the vendor's range) and custom events to the vendor's SDK.
     */
    @Test
    public void theRegistrysServiceGetsTheHooksAndTheAdaptersTheGamesEvents() {
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        assertEquals(Arrays.asList("applicationAttachBaseContext", "applicationOnCreate", "init",
                "activityOnCreate org.dordaza.w.AppActivity", "activityOnResume org.dordaza.w.AppActivity",
                "activityOnPause org.dordaza.w.AppActivity"), logs("bpob"));

        GameApplication application = (GameApplication) RuntimeEnvironment.getApplication();
        application.each(AnalyticsSdk.class, sdk -> {
            sdk.startLevel("5");
            sdk.pay(6, 60, 3);
            sdk.pay(6, "gems", 1, 6, 120);
            sdk.pay(6, 60, 50);
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("gems", "60");
        application.each(TrackingListener.class, listener -> {
            listener.onPurchase(6, "gems", 1, 6, 2);
            listener.onCustomEvent(application, "shop", params);
        });

        List<String> vendor = logs("UMeng");
        assertTrue(vendor.contains("preInit null oppo"));
        assertTrue(vendor.contains("startLevel 5"));
        assertTrue(vendor.contains("pay 6.0 60.0 23"));
        assertTrue(vendor.contains("pay 6.0 gems 1 6.0 70"));
        assertTrue(vendor.contains("pay 6.0 60.0 1"));
        assertTrue(vendor.contains("pay 6.0 gems 1 6.0 2"));
        assertTrue(vendor.toString(), vendor.contains("onEventObject shop {=, gems=60}"));
    }
}
