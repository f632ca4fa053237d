/*
 * Tests the ad plugin's flow helpers. Each test first calls PluginHost.start with two JSON texts
 * and then drives one area: bidding reports, request payload flags, ad-server answers, cache
 * expiry, report strategy, statistics events, and remote switches. Results are checked through
 * what PluginHost records as reported or logged, plus the helpers' return values. Some tests load
 * further config through ConfigManager or SdkContext before acting.
 */
package com.qq.ads.comm.plugin.util;

import static com.qq.ads.comm.plugin.util.PluginHost.logged;
import static com.qq.ads.comm.plugin.util.PluginHost.logs;
import static com.qq.ads.comm.plugin.util.PluginHost.reported;
import static com.qq.ads.comm.plugin.util.PluginHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Pair;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.service.ServiceKey;
import com.qq.e.comm.plugin.core.service.ServiceRegistry;
import com.qq.e.comm.plugin.data.AdConstraints;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.model.AdObject;
import com.qq.e.comm.plugin.report.ReportContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/** The ad flow: bidding pings, request payloads, the ad-server answer, expiry, strategy, statistics, remote switches. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    @Test
    public void biddingReportsEachAdOnceAndPingsTheErrorWhenNoAdCame() throws Exception {
        start("{}", "{\"\": 1}");
        // An anonymous IBidding serves only as an identity. isReported is keyed by bid id and
        // bidding object together, so a different new IBidding with the same id reads as not
        // reported.
        IBidding bidding = new IBidding() { };

        AdReporter.reportLoadResult(7, 2, "win", "bid-1", null, null, bidding);
        // Counts the bid-1 pings after the first load result. The identical second call must add
        // none, so the count at the later assert stays equal.
        long pings = logged(Logger2.TAG, "bid-1&=5051");
        AdReporter.reportLoadResult(7, 2, "win", "bid-1", null, null, bidding);
        AdReporter.reportShow(7, null, "bid-1", null, bidding);

        assertTrue(reported("event 1408005 value=2"));
        assertTrue(reported("event 1408004"));
        assertTrue(AdReporter.isReported("bid-1", bidding));
        assertTrue(pings > 0);
        assertEquals(pings, logged(Logger2.TAG, "bid-1&=5051"));
        assertFalse(AdReporter.isReported("bid-1", new IBidding() { }));

        // a skip logs its hidden note as " ": so far only the repeated load result was skipped, not the show
        assertEquals(1, logs(Logger2.TAG).stream().filter(" "::equals).count());
        // A second show of the same bid is skipped as well, which brings the skip notes from 1 to
        // 2.
        AdReporter.reportShow(7, null, "bid-1", null, bidding);
        assertEquals(2, logs(Logger2.TAG).stream().filter(" "::equals).count());
    }

    @Test
    public void requestPayloadsCarryTheCapabilitiesAndStopAtTheNativeCipher() throws Exception {
        start("{}", "{}");
        GlobalSetting.getExtraUserData().clear();

        // the full-screen and reward types need a switch whose name is hidden, so they stay out
        assertEquals(Arrays.asList("1", "4", "8"), keys(PayloadBuilder.buildAdTypeInfo("1001")));
        assertEquals(Arrays.asList("1"), keys(PayloadBuilder.buildAdTypeInfo("")));
        // The expected flags are bitmasks. After the entry put below, the position flags lose bit
        // 0x800: 0x1FEFC becomes 0x1F6FC.
        assertEquals(0x1FEFC, AdFlagsHelper.buildPosFlagsWithUser("1001"));
        assertEquals(0x1F6FE, AdFlagsHelper.buildAdFlags(new AdObject("1001", AdPosition.EXPRESS2.value, true)));
        GlobalSetting.getExtraUserData().put("", "");
        assertEquals(0x1F6FC, AdFlagsHelper.buildPosFlagsWithUser("1001"));

        // Both builders return empty text here, yet the flow still reports events 1408000 and
        // 100192.
        assertEquals("", PayloadBuilder.buildDeviceInfo("1001"));
        assertEquals("", PayloadBuilder.buildRequestInfo(null));
        assertTrue(reported("event 1408000"));
        assertTrue(reported("event 100192 value=1"));
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new java.util.ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        return keys;
    }

    @Test
    public void theAdServerAnswerGivesThePlacementsAdsOrAnError() throws Exception {
        start("{}", "{}");
        JSONArray ads = new JSONArray().put(new JSONObject().put("", 5)).put(new JSONObject().put("", ""));
        // The answer holds a placement map under the empty key. Placement 1001 in it holds two ad
        // objects, also under the empty key.
        JSONObject answer = new JSONObject().put("", new JSONObject().put("1001", new JSONObject().put("", ads)));

        // For a present placement, getAdArray gives both ads with code 2000. A missing placement
        // gives a null array with code 2003 and reports error 5004. An answer whose empty key
        // holds the number 9 instead of a map gives 2001.
        Pair<JSONArray, Pair<Integer, Integer>> found = PluginAdUtil.getAdArray(answer, "1001", null, false);
        assertEquals(2, found.first.length());
        assertEquals(Integer.valueOf(2000), found.second.second);
        Pair<JSONArray, Pair<Integer, Integer>> missing = PluginAdUtil.getAdArray(answer, "2002", null, false);
        assertNull(missing.first);
        assertEquals(Integer.valueOf(2003), missing.second.second);
        assertTrue(reported("error 5004"));
        assertEquals(Integer.valueOf(2001), PluginAdUtil.getAdArray(new JSONObject().put("", 9), "1001", null, true).second.second);

        AdSlot splash = new AdSlot("1001", AdPosition.SPLASH);
        // The same two ads are filtered twice for a splash slot. The plain call keeps both and
        // reports a batch, while the overload given a boolean[1] returns an empty list.
        assertEquals(2, PluginAdUtil.filterAds(found.first, splash, "1001").size());
        assertTrue(reported("batch [:3]"));
        assertTrue(PluginAdUtil.filterAds(found.first, splash, "1001", new boolean[1]).isEmpty());
        // The first ad, holding 5 under the empty key, counts as a download type; an object
        // holding 1 there does not.
        assertTrue(AdDataParser.isDownloadType(ads.getJSONObject(0)));
        assertFalse(AdDataParser.isDownloadType(new JSONObject().put("", 1)));
    }

    @Test
    public void aCachedAdExpiresAfterItsOwnOrThePlacementsMinutes() throws Exception {
        start("{\"1001\": {\"\": 30}, \"1002\": {\"\": 20001}}", "{}");
        // Placement 1001 gives 30 directly, while 1002 gives 20001, which the loaded config maps
        // to 45 for app "app".
        ConfigManager.getInstance().load(new JSONObject("{\"app\": {\"20001\": 45}}"));
        com.qq.e.comm.plugin.addata.AdItem ad = new com.qq.e.comm.plugin.addata.AdItem();
        ad.posId = "1001";
        ad.appId = "app";
        ad.adPosType = AdPosition.SPLASH;
        long now = SystemClock.elapsedRealtime();

        // Expiry is elapsedRealtime plus minutes times 60000. Placement 1001 uses its own 30
        // minutes, 1002 goes through 20001 to 45 minutes, and 1003 has neither and gets 1560
        // minutes.
        assertEquals(now + 30 * 60_000L, PluginAdUtil.getExpireTime(ad));
        ad.posId = "1002";
        assertEquals(now + 45 * 60_000L, PluginAdUtil.getExpireTime(ad));
        ad.posId = "1003";
        assertEquals(now + 1560 * 60_000L, PluginAdUtil.getExpireTime(ad));
        ad.expireMinutes = 5;
        // With the ad's own 5 minutes and a timestamp one minute old, the start time moves back to
        // now - 60000. Expiry lands at start + 5 minutes, which is now + 4 minutes. The 1000 ms
        // tolerance covers the gap between the wall clock and the elapsed clock.
        ad.timestamp = System.currentTimeMillis() - 60_000;
        assertEquals(now - 60_000, PluginAdUtil.getStartTime(ad), 1000);
        assertEquals(now + 4 * 60_000, PluginAdUtil.getExpireTime(ad), 1000);

        // A time already passed counts as timed out and a future one does not. 0 is treated as not
        // timed out.
        assertTrue(PluginAdUtil.isTimedOut(now - 1));
        assertFalse(PluginAdUtil.isTimedOut(now + 1000));
        assertFalse(PluginAdUtil.isTimedOut(0));
    }

    @Test
    public void theReportStrategyFollowsValidationAndTheMappedConfig() throws Exception {
        start("{\"1001\": {\"\": 20001}}", "{}");
        // Placement 1001 points at 20001, and group g sets that key to 3.
        ConfigManager.getInstance().load(new JSONObject("{\"g\": {\"20001\": 3}}"));
        AdItem ad = new AdItem();
        ad.posId = ad.placementId = "1001";
        ad.adType = AdPosition.REWARDVIDEOAD.value;
        ad.configGroup = "g";
        ad.sessionId = "s1";
        ad.constraints = new AdConstraints();
        ad.constraints.mode = "";

        // With an empty constraint mode only type 10 is returned and a preload is reported. Mode
        // "tap" puts type 3 in front of 10.
        assertEquals(Arrays.asList(10), list(AdStrategyUtil.getReportTypes(ad)));
        assertTrue(reported("preload 1"));
        ad.constraints.mode = "tap";
        assertEquals(Arrays.asList(3, 10), list(AdStrategyUtil.getReportTypes(ad)));

        // The extra data is a JSON string nested in JSON, both under empty keys. lastStrategyValue
        // is set back first because it is static.
        ad.extraJson = new JSONObject().put("", new JSONObject().put("", "{\"a\": 1}").toString()).toString();
        AdStrategyUtil.lastStrategyValue = Integer.MIN_VALUE;
        assertEquals(Arrays.asList(3, 10), list(AdStrategyUtil.getReportTypes(ad)));
        assertEquals(3, ad.strategyValue);
        // The strategy value 3 lands on the ad, and the session's registry value combines it with
        // the key: 20001 * 100 + 3 = 2000103.
        assertEquals(20001 * 100 + 3, ServiceRegistry.get("s1", ServiceKey.class).value);
        assertTrue(reported("event 9411106 value=3,7"));

        SdkContext.getInstance().getSettings().load(new JSONObject("{\"1001\": {\"\": 1}}"));
        // With the settings switch loaded for 1001, a minVersion of 1000 makes validation fail.
        ad.constraints.minVersion = 1000;
        assertFalse(ValidatorChain.validateAll(ad));

        // without extra data the H5 switch alone decides: on (1), the invalid ad reports type 2
        SdkContext.getInstance().getConfig().load(new JSONObject("{\"1001\": {\"\": 1}}"));
        ad.extraJson = null;
        assertEquals(Arrays.asList(2, 10), list(AdStrategyUtil.getReportTypes(ad)));
    }

    private static List<Integer> list(Deque<Integer> types) {
        return Arrays.asList(types.toArray(new Integer[0]));
    }

    @Test
    public void adFlowStatisticsGoOutUnderTheirEventIds() throws Exception {
        start("{\"\": 5}", "{}");
        ReportContext context = new ReportContext().setPosId("1001");

        // A failed full-screen interstitial reports status 1030007 with value 3, and a successful
        // unified interstitial reports 1031007 with value 4. The splash call produces no 1030009
        // status.
        ReportHelper.reportInterstitialResult(AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN, false, context, 3, new Exception("x"));
        ReportHelper.reportInterstitialResult(AdPosition.UNIFIED_INTERSTITIAL, true, context, 4, null);
        ReportHelper.reportInterstitialResult(AdPosition.SPLASH, true, context, 5, null);
        // The range from 1000 to 1250 is reported as event 1401100 with 250 in its value, which is
        // 1250 - 1000.
        ReportHelper.reportDurationRange(context, 1000, 1250);
        EventReporter.reportEventWithParams(1001L, 7, "trace", context);

        assertTrue(reported("status 1030007 value=3"));
        assertTrue(reported("status 1031007 value=4"));
        assertFalse(reported("status 1030009"));
        assertTrue(reported("event 1401100 value=2,250"));
        assertTrue(reported("event 2020001 value=7"));
        // appendLimited keeps both short parts, giving "abcd", while joinLimited returns only the
        // first part here.
        assertEquals("abcd", StringLimitUtil.appendLimited("ab", "cd"));
        assertEquals("abc", StringLimitUtil.joinLimited("abc", "def"));
        assertTrue(reported("event 100162"));
    }

    @Test
    public void remoteSwitchesLimitsAndSamplingReadTheirConfig() throws Exception {
        start("{\"\": 3}", "{\"\": 100, \"type\": 20005}");
        ConfigManager.getInstance().load(new JSONObject("{\"20005\": 4}"));
        SdkContext.getInstance().getStrategyManager().load(new JSONObject("{\"set\": {\"\": 7}}"));
        ModeConfig.cachedMode = null;

        assertTrue(ModeConfig.isModeA());
        assertFalse(ModeConfig.isModeB());
        assertTrue(TypeResolver.isTypeFour("type"));
        assertTrue(TypeResolver.needsExtraCheck("type"));
        assertFalse(TypeResolver.needsExtraCheck("other"));
        // The banner limit comes from the strategy set "set", which gives 7, while the splash
        // limit falls to 50.
        assertEquals(7, AdLimitUtil.getLimit(AdPosition.UNIFIED_BANNER, "set"));
        assertEquals(50, AdLimitUtil.getLimit(AdPosition.SPLASH, "set"));
        assertFalse(FeatureSwitches.isFeatureOff());

        // While sampling is on, applySampling stores the session id under the empty preference
        // key. After the settings reload with empty JSON, the same call removes that value and the
        // feature switch turns off.
        SamplingManager.getInstance().applySampling("aid");
        assertEquals(SessionHelper.getSessionId(), PreferenceHelper.getString2("", null));
        SdkContext.getInstance().getSettings().load(new JSONObject());
        SamplingManager.getInstance().applySampling("aid");
        assertNull(PreferenceHelper.getString2("", null));
        assertTrue(FeatureSwitches.isFeatureOff());

        // With the config switch on, reportAdAction stores the action text "open", which
        // getStringConfig then reads back.
        SdkContext.getInstance().getConfig().load(new JSONObject("{\"\": 1}"));
        PluginAdUtil.reportAdAction(new JSONObject().put("", "open"), SdkContext.getInstance().getContext());
        assertEquals("open", PluginAdUtil.getStringConfig(SdkContext.getInstance().getContext()));
    }
}
