package org.dordaza.w;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;

import com.qq.ads.comm.plugin.util.ActivityStateTracker;
import com.qq.ads.comm.plugin.util.AdFlagsHelper;
import com.qq.ads.comm.plugin.util.ForegroundTracker;
import com.qq.ads.comm.plugin.util.PayloadBuilder;
import com.qq.ads.comm.plugin.util.PluginAdUtil;
import com.qq.ads.comm.plugin.util.ReportManager;
import com.qq.e.comm.plugin.ad.AdPosition;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.core.SdkContext;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.gamecenter.channel.TestApks;
import com.xiaomi.gamecenter.channel.frs.ArchiveEntry;
import com.xiaomi.gamecenter.channel.frs.FrsEntryRemover;
import com.xiaomi.gamecenter.channel.frs.ResourceArchive;
import com.xiaomi.gamecenter.channel.stamp.ApkDigester;
import com.xiaomi.gamecenter.channel.stamp.ChannelStamp;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.AppDeviceInfo;
import com.xiaomi.gamecenter.sdk.HostGameCenterService;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.upload.UploadScheduler;

import ad.sdk.core.config.DebugSettings;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One short example per library part that nothing in the program calls: with the Application and
 * the launcher up, each does its host's part, calls the part's public entry and prints what comes
 * back. Examples assert nothing and are not tests.
 * Run one: mvn -q test -Dtest=Examples#part
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Examples {

    /** The Application (created by Robolectric from the manifest) and the launcher, resumed. */
    static AppActivity launcher() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * APK channel-stamp tools, as a packaging step calls them, on a zip with an APK Signing Block
     * made here; the running app reads its stamp through ChannelUtil from its own APK.
     */
    @Test
    public void channelStamp() throws Exception {
        AppActivity activity = launcher();
        File apk = TestApks.write(File.createTempFile("example", ".apk"),
                TestApks.pairs(TestApks.V2_SIGNATURE, TestApks.CHANNEL, TestApks.V3_SIGNATURE));
        String path = apk.getPath();
        activity.getApplication().getApplicationInfo().sourceDir = path;
        channelStep("ChannelStamp.writeChannel", () -> {
            ChannelStamp.writeChannel(apk, "example-channel");
            return "stamped";
        });
        channelStep("ChannelStamp.readChannel", () -> ChannelStamp.readChannel(apk));
        channelStep("ChannelUtil.readChannelId", () -> ChannelUtil.readChannelId(activity));
        channelStep("ChannelStamp.computeDigest", () -> ChannelStamp.computeDigest(path, "SHA-256"));
        channelStep("ApkDigester.computeDigest", () -> ApkDigester.computeDigest(path, "SHA-256"));
        File removed = File.createTempFile("example-removed", ".apk");
        channelStep("FrsEntryRemover.removeEntry", () -> {
            FrsEntryRemover.removeEntry(apk, removed, TestApks.CHANNEL);
            return "removed";
        });
        channelStep("signing block ids before", () -> signingBlockIds(apk));
        channelStep("ArchiveEntry.rewriteFile", () -> {
            ArchiveEntry.rewriteFile(apk, false);
            return "rewritten";
        });
        channelStep("signing block ids after", () -> signingBlockIds(apk));
        apk.delete();
        removed.delete();
    }

    interface ChannelStep {
        Object run() throws Exception;
    }

    private static void channelStep(String call, ChannelStep step) {
        try {
            System.out.println(call + " -> " + step.run());
        } catch (Exception e) {
            System.out.println(call + " stopped: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
        }
    }

    private static String signingBlockIds(File apk) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            FileChannel channel = raf.getChannel();
            long centralDirOffset = ResourceArchive.readCentralDirOffset(channel, ResourceArchive.findEndOfCentralDirectory(channel));
            Map<Integer, ?> ids = ResourceArchive.parseEntries(
                    (ByteBuffer) ResourceArchive.readSigningBlock(channel, centralDirOffset).getBuffer());
            StringBuilder hex = new StringBuilder();
            for (int id : ids.keySet()) {
                hex.append(hex.length() == 0 ? "" : " ").append(Integer.toHexString(id));
            }
            return hex.toString();
        }
    }

    /** The event SDK as the ad SDK starts it: two events tracked, then the store and an upload. */
    @Test
    public void eventSdk() throws Exception {
        launcher();
        DebugSettings.getInstance().debugEnabled = true;
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
        OneTrackManager.getInstance().track("ad_view", Map.of("slot", "banner-1"));
        OneTrackManager.getInstance().track("ad_click", Map.of("slot", "banner-1", "x", 12));
        for (int i = 0; i < 3; i++) {
            CountDownLatch idle = new CountDownLatch(1);
            BackgroundHandler.post(idle::countDown);
            idle.await(10, TimeUnit.SECONDS);
        }
        try {
            System.out.println("stored rows: " + EventStore.getInstance().getCount());
        } catch (RuntimeException e) {
            System.out.println("stored rows: none, the store's database name is hidden: " + e);
        }
        System.out.println("upload attempt, true when nothing is left to send: "
                + UploadScheduler.getInstance().uploadPending(2));
    }

    /**
     * The ad-network plug-in utilities (com.qq.ads.comm.plugin.util), as the plug-in calls them: the
     * host starts its context and the activity trackers before the launcher comes up, then an
     * ad-server answer is parsed and filtered, a loaded ad's expiry checked, the request payload built
     * and a tracking URL fired at a server on this machine. The answer's field names are hidden
     * strings, which the decrypt stand-in gives as "".
     */
    @Test
    public void adPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().init(app, "app-key");
        ForegroundTracker.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(ActivityStateTracker.getInstance());
        AppActivity launcher = launcher();
        System.out.println("foreground: " + ForegroundTracker.getInstance().isForeground() + ", launcher's state: "
                + ActivityStateTracker.getInstance().activityStates.get(launcher.getTaskId()).get(launcher.hashCode()));

        JSONArray ads = new JSONArray().put(new JSONObject().put("", 5)).put(new JSONObject().put("", ""));
        JSONObject answer = new JSONObject().put("", new JSONObject().put("1001", new JSONObject().put("", ads)));
        Pair<JSONArray, Pair<Integer, Integer>> found = PluginAdUtil.getAdArray(answer, "1001", null, false);
        System.out.println("ads for 1001: " + found.first + " codes " + found.second.first + "/" + found.second.second);
        System.out.println("kept after the install filter: "
                + PluginAdUtil.filterAds(found.first, new AdSlot("1001", AdPosition.SPLASH), "1001"));

        com.qq.e.comm.plugin.addata.AdItem ad = new com.qq.e.comm.plugin.addata.AdItem();
        ad.posId = "1001";
        ad.adPosType = AdPosition.SPLASH;
        long expires = PluginAdUtil.getExpireTime(ad);
        System.out.println("expires in " + (expires - SystemClock.elapsedRealtime()) / 60_000 + " min, timed out: "
                + PluginAdUtil.isTimedOut(expires));

        System.out.println("ad types: " + PayloadBuilder.buildAdTypeInfo("1001") + ", flags: 0x"
                + Integer.toHexString(AdFlagsHelper.buildPosFlagsWithUser("1001")));
        System.out.println("device payload (native cipher): \"" + PayloadBuilder.buildDeviceInfo("1001") + "\"");

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            ReportManager.report(server.url("/track?ad=1001").toString());
            RecordedRequest ping = server.takeRequest(5, TimeUnit.SECONDS);
            System.out.println("tracking server got: " + (ping == null ? null : ping.getMethod() + " " + ping.getPath()));
        } finally {
            server.shutdown();
        }
    }

    /** The vendor OUID SDK, asked off the main thread as it requires. */
    @Test
    public void ouid() throws Exception {
        final AppActivity activity = launcher();
        app.ouid.OuidSdk.init(activity);
        System.out.println("OUID service installed: " + app.ouid.OuidSdk.isDebugMode());
        java.util.concurrent.FutureTask<String> query = new java.util.concurrent.FutureTask<>(() -> app.ouid.OuidSdk.getOuid(activity));
        new Thread(query).start();
        System.out.println("OUID: \"" + query.get() + "\"");
    }

    /**
     * The game-center SDK as a game calls it on its launcher: init, log in, pay, exit. The
     * game-center app's service is its stand-in, bound as that app would be.
     */
    @Test
    public void gameCenter() throws Exception {
        AppActivity activity = launcher();
        Application app = activity.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setPackage(AppDeviceInfo.hostPackageName),
                new ComponentName("host", "GameCenterService"), new HostGameCenterService());
        MiAppInfo info = new MiAppInfo();
        info.setAppId("2882303761517");
        info.setAppKey("5601751766517");
        CountDownLatch init = new CountDownLatch(1);
        MiCommplatform.init(app, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> errors, int code) {
                System.out.println("init -> " + code + " " + errors);
                init.countDown();
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
        awaitMain(init);
        System.out.println("game-center service connection -> " + SDKConnection.getConnectionStatus());

        ShadowSettings.setCanDrawOverlays(true);
        CountDownLatch login = new CountDownLatch(1);
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> {
            System.out.println("login -> " + code + " " + account);
            login.countDown();
        });
        awaitMain(login);
        ShadowLooper.idleMainLooper();
        MiFloatView ball = MiFloatManager.mFloatView;
        System.out.println("float ball -> " + (ball == null ? "none" : ball.status + " at " + ball.getFloatX() + "," + ball.getFloatY()
                + ", shown: " + ball.isShown()));
        System.out.println("launcher after login -> " + writePng(activity, "gameCenter"));

        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId("order-1");
        buyInfo.setProductCode("gems_100");
        buyInfo.setCount(1);
        CountDownLatch pay = new CountDownLatch(1);
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, code -> {
            System.out.println("pay -> " + code);
            pay.countDown();
        });
        awaitMain(pay);

        MiCommplatform.getInstance().miAppExit(activity);
        try {
            ShadowLooper.idleMainLooper();
            System.out.println("exit dialog shown");
        } catch (RuntimeException e) {
            System.out.println("exit dialog stopped at its hidden layout name: " + e);
        }
    }

    private static void awaitMain(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 1000 && latch.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Campaigns (app.stats.sync), as a host hands in its campaign config and then an event: the
     * event stops at the engine's filter of events that make no statistics (their hidden names are
     * empty, and every name contains the empty text), so no rule is looked at.
     */
    @Test
    public void campaigns() {
        launcher();
        tracking.model.CampaignItem item = new tracking.model.CampaignItem();
        item.name = "first-buy";
        tracking.model.CampaignItem.CampaignRule rule = new tracking.model.CampaignItem.CampaignRule();
        rule.ruleId = "r1";
        rule.ruleType = 4;
        rule.eventName = "buy";
        rule.allRules.put("r1", rule);
        item.rules.add(rule);
        app.stats.sync.AdRequest.getInstance().enabled = true;
        app.stats.sync.AdRequest.getInstance().campaigns.add(item);
        app.stats.sync.StatsManager.getInstance().campaignListener = name -> System.out.println("campaign complete: " + name);

        app.stats.sync.StatsManager.getInstance().onEvent("buy", new java.util.HashMap<String, String>());
        System.out.println("rules met after the event: " + rule.allTriggered.keySet());
        app.stats.sync.AdRequest.getInstance().enabled = false;
        app.stats.sync.AdRequest.getInstance().campaigns.clear();
    }

    /**
     * The session timer (ads.sdk.core), as a host drives its dispatcher: start the tracking, then
     * the launcher's session, a resume and, a second later, a pause, which adds the seconds and then
     * fails at the timer's "today" check (its hidden key is the one that holds the seconds).
     */
    @Test
    public void sessionTimer() throws Exception {
        ads.sdk.core.TrackingDispatcher dispatcher = ads.sdk.core.TrackingDispatcher.getDispatcher();
        dispatcher.init();
        dispatcher.startActivitySession(launcher());
        dispatcher.resumeAll();
        Thread.sleep(1100);
        try {
            dispatcher.pauseAll();
        } catch (RuntimeException e) {
            System.out.println("resume: " + e);
        }
        System.out.println("session seconds: " + dispatcher.listeners.get(0).sessionSeconds
                + ", kept: " + ads.sdk.core.TrackingPrefs.getInstance().getTimestamp(""));
        app.base.singleton.Singleton.InstanceCache.instances.remove(ads.sdk.core.TrackingDispatcher.class);
    }

    /*
     * The own ad SDK, one example per ad format, as a host app loads and shows each on the launcher's
     * window after the SDK's init (which starts its creative cache). The ad server's address is a
     * hidden string, so each load stops at the request and its listener hears of the failure; the H5
     * template, which the host renders from an ad it holds, draws in the window.
     */

    @Test
    public void splashAd() throws Exception {
        android.widget.FrameLayout container = adContainer();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        new app.ad.splash.loader.SplashAdLoader().loadAd(container, "splash-1",
                heardBy(com.miui.zeus.mimo.sdk.SplashAd.SplashAdListener.class, heard));
        printHeard("splash", heard);
    }

    @Test
    public void bannerAd() throws Exception {
        adContainer();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        new app.ads.banner.BannerAdPresenter().loadAd("banner-1",
                heardBy(com.miui.zeus.mimo.sdk.BannerAd.BannerLoadListener.class, heard));
        printHeard("banner", heard);
    }

    @Test
    public void feedAd() throws Exception {
        adContainer();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        new ad.feed.video.FeedAdLoader().loadAd("feed-1", heardBy(com.miui.zeus.mimo.sdk.FeedAd.FeedLoadListener.class, heard));
        printHeard("feed", heard);
    }

    @Test
    public void interstitialAd() throws Exception {
        adContainer();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        new ad.interstitial.loader.InterstitialAdLoader().requestAd("interstitial-1",
                heardBy(com.miui.zeus.mimo.sdk.InterstitialAd.InterstitialAdLoadListener.class, heard));
        printHeard("interstitial", heard);
    }

    @Test
    public void rewardVideoAd() throws Exception {
        adContainer();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        new ad.reward.loader.RewardVideoLoader().loadAd("reward-1",
                heardBy(com.miui.zeus.mimo.sdk.RewardVideoAd.RewardVideoLoadListener.class, heard));
        printHeard("reward video", heard);
    }

    @Test
    public void templateAd() throws Exception {
        android.widget.FrameLayout container = adContainer();
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.miui.zeus.mimo.sdk.server.api.BaseAdInfo ad = new com.miui.zeus.mimo.sdk.server.api.BaseAdInfo();
        ad.id = 1;
        ad.upId = "template-1";
        ad.h5Template = "<html><body><h1>Play now</h1></body></html>";
        new ad.template.view2.TemplateAdController().render(ad, container,
                heardBy(com.miui.zeus.mimo.sdk.TemplateAd.TemplateAdInteractionListener.class, heard));
        printHeard("template", heard);
        System.out.println("template container holds: " + container.getChildAt(0).getClass().getName());
    }

    /** The launcher up, the ad SDK's init (its creative cache), and a container on the launcher's window. */
    static android.widget.FrameLayout adContainer() {
        AppActivity activity = launcher();
        app.download.cache.DownloadManager2.init(activity.getApplication());
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        activity.addContentView(container, new android.widget.FrameLayout.LayoutParams(-1, -1));
        return container;
    }

    /** A listener of the given type that notes each call, with its arguments. */
    static <T> T heardBy(Class<T> type, java.util.List<String> heard) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "()" : java.util.Arrays.toString(args)));
                    return null;
                }));
    }

    /** Waits up to 5 s for the SDK's answer and prints what the listener heard. */
    static void printHeard(String format, java.util.List<String> heard) throws InterruptedException {
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        System.out.println(format + " ad, the listener heard: " + heard);
    }

    /** The activity's window as the player sees it, drawn into target/<name>-<Activity>.png. */
    static File writePng(android.app.Activity activity, String name) throws java.io.IOException {
        android.view.View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(decor.getWidth(), 1),
                Math.max(decor.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target", name + "-" + activity.getClass().getSimpleName() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsoluteFile();
    }
}
