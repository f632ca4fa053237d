package ad.reward.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.AdFixtures;
import app.download.cache.BaseDownloader;
import app.download.cache.DownloadManager2;
import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    @After
    public void reset() {
        AdFixtures.reset();
    }

    /**
     * A rewarded ad whose picture is cached loads; showing it starts its page with the ad's id, which
     * finds the ad, and keeps the host's listener for the page.
     */
    @Test
    public void aRewardedAdLoadsAndStartsItsPageWithTheAd() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdFixtures.startCache();
        AdFixtures.cached("https://cdn.example/reward.png");
        BaseAdInfo ad = AdFixtures.ad(6, "https://cdn.example/reward.png");
        AdFixtures.answerWith(ad);
        final List<String> heard = new CopyOnWriteArrayList<>();
        RewardVideoLoader loader = new RewardVideoLoader();

        loader.loadAd("slot-1", listener(heard));
        AdFixtures.waitFor(() -> heard.size() == 2);
        assertEquals(List.of("request", "loaded"), heard);

        RewardVideoAd.RewardVideoInteractionListener host = new RewardVideoAd.RewardVideoInteractionListener() {
        };
        loader.show(activity, host);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        assertSame(host, AdStateRegistry.getInstance().getListener(6));
        RewardVideoAdActivity page = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        assertSame(ad, page.adInfo);
    }

    /**
     * A second load of a screenshot template (template_6) waits for its screenshots: one that can't be
     * downloaded fails the load with 3000, and success is not told first.
     */
    @Test
    public void aSecondScreenshotTemplateLoadWaitsForItsScreenshots() throws Exception {
        AdFixtures.startCache();
        AdFixtures.cached("https://cdn.example/reward.png");
        BaseAdInfo first = AdFixtures.ad(7, "https://cdn.example/reward.png");
        first.templateType = "template_6";
        first.appScreenshotUrls = List.of();
        BaseAdInfo second = AdFixtures.ad(8, "https://cdn.example/reward.png");
        second.templateType = "template_6";
        second.appScreenshotUrls = List.of("http://127.0.0.1:9/shot.png");
        final List<String> heard = new CopyOnWriteArrayList<>();
        RewardVideoAd.RewardVideoLoadListener listener = listener(heard);
        RewardVideoLoader loader = new RewardVideoLoader();

        AdFixtures.answerWith(first);
        loader.loadAd("slot-1", listener);
        AdFixtures.waitFor(() -> heard.size() == 2);
        AdFixtures.answerWith(second);
        loader.loadAd("slot-1", listener);
        AdFixtures.waitFor(() -> heard.size() >= 4);
        assertEquals(List.of("request", "loaded", "request", "failed 3000"), heard);
    }

    /**
     * A screenshot template's load waits until every screenshot's download has ended and loads when
     * one of them came: neither a failure while others are still downloading nor the last one
     * failing fails it. Once loaded, the loader stops listening on the creative cache. The
     * downloads are played here as the downloader reports them.
     */
    @Test
    public void aScreenshotTemplateLoadsOnceEveryScreenshotHasEndedAndOneCame() throws Exception {
        AdFixtures.startCache();
        AdFixtures.cached("https://cdn.example/reward.png");
        Map<String, String> requested = new ConcurrentHashMap<>();
        DownloadManager2 cache = new DownloadManager2(DownloadManager2.getInstance().cache, new BaseDownloader() {
            public void download(String url, String filePath, boolean fromNetwork, boolean wifiOnly) {
                requested.put(url, filePath);
            }
        });
        DownloadManager2.instance = cache;
        BaseAdInfo ad = AdFixtures.ad(9, "https://cdn.example/reward.png");
        ad.templateType = "template_6";
        ad.appScreenshotUrls = List.of("https://cdn.example/1.png", "https://cdn.example/2.png", "https://cdn.example/3.png");
        AdFixtures.answerWith(ad);
        final List<String> heard = new CopyOnWriteArrayList<>();

        new RewardVideoLoader().loadAd("slot-1", listener(heard));
        AdFixtures.waitFor(() -> requested.size() == 3);
        cache.downloader.notifyDownloadFailed("https://cdn.example/2.png", 0);
        Files.write(Paths.get(requested.get("https://cdn.example/1.png")), new byte[]{1});
        cache.downloader.notifyDownloadFinished("https://cdn.example/1.png", false);
        cache.downloader.notifyDownloadFailed("https://cdn.example/3.png", 0);
        AdFixtures.waitFor(() -> heard.size() == 2);

        assertEquals(List.of("request", "loaded"), heard);
        assertTrue(cache.listeners.isEmpty());
    }

    /** A load listener that notes what it hears in the given list. */
    static RewardVideoAd.RewardVideoLoadListener listener(List<String> heard) {
        return new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() {
                heard.add("request");
            }

            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                heard.add("failed " + errorCode);
            }
        };
    }
}
