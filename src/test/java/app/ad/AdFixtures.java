package app.ad;

import android.util.Log;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ad.loader.AdLoader;
import app.download.cache.DownloadManager2;
import app.startup.bootstrap.SdkManager;
import app.model.config.ConfigPayload;

/**
 * The host's part in the ad SDK's tests: the ad server, whose address in the SDK is a hidden string,
 * answers each slot request with the given ads (AdServer); the SDK's creative cache, started as the
 * SDK's init starts it, holds the files a finished download would have left; waits that let the
 * SDK's worker threads and the main looper run.
 */
public final class AdFixtures {

    /** The ad server: answers every slot request with these ads and keeps the requests. */
    public static class AdServer extends AdLoader {
        public final List<BaseAdInfo> ads;
        public final List<ConfigPayload> requests = new ArrayList<>();

        AdServer(List<BaseAdInfo> ads) {
            this.ads = ads;
        }

        @Override
        public void onConfigReady(ConfigPayload payload) {
            requests.add(payload);
            payload.callback.onAdsLoaded(new ArrayList<>(ads));
        }
    }

    public static AdServer answerWith(BaseAdInfo... ads) {
        AdServer server = new AdServer(Arrays.asList(ads));
        AdLoader.instance = server;
        return server;
    }

    /** An ad of slot "slot-1" whose picture is at the given address. */
    public static BaseAdInfo ad(long id, String imageUrl) {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = id;
        ad.upId = "slot-1";
        ad.summary = "A game";
        ad.assetImageUrl = imageUrl;
        ad.landingPageUrl = "https://ads.example/landing";
        return ad;
    }

    /** Starts the SDK's creative cache afresh in this test's files directory, as the SDK's init does. */
    public static void startCache() {
        DownloadManager2.instance = null;
        DownloadManager2.init(RuntimeEnvironment.getApplication());
    }

    /** Forgets the ad server and the activities of the test, which the SDK's singletons outlive. */
    public static void reset() {
        AdLoader.instance = null;
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }

    /** Puts a file into the SDK's creative cache as a finished download leaves it; its path. */
    public static String cached(String url) throws IOException {
        String path = DownloadManager2.getInstance().cache.getOrCreate(url);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{1, 2, 3});
        }
        DownloadManager2.getInstance().cache.commitOrAbort(url, true);
        return DownloadManager2.getInstance().resolveCachePath(url, false);
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s, moving its clock on as real
     * time passes (the exposure check counts real time between its delayed runs).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The events the vendor analytics was given, in order. */
    public static List<String> trackedEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.type == Log.INFO) {
                events.add(item.msg);
            }
        }
        return events;
    }
}
