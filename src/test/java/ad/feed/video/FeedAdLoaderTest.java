/*
 * A Robolectric test of a feed ad from request to exposure. Fixtures answer the request with a ad
 * whose image and video are already cached. The load has to report "request" and then "cached",
 * with the local paths set. Showing the ad into a container attached to the activity has to report
 * onAdShow only after the window is made visible. A second loader that has no ad then shows into
 * the same container and has to add a further "show".
 */
package ad.feed.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.AdFixtures;
import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    @After
    public void reset() {
        // Runs after each test even when an assertion fails, so fixture state set here does not
        // reach the next test.
        AdFixtures.reset();
    }

    /**
     * A feed ad whose picture and video are cached is ready at once; its view's layout name is a
     * hidden string, so no view comes back, and the ad shown in the host's container is seen once
     * its window shows.
     */
    @Test
    public void aFeedAdCachesItsMediaAndIsSeenOnceShown() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Attaching the container to the activity's window lets views shown in it get window
        // visibility changes. -1 is MATCH_PARENT for the width.
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, 300));
        AdFixtures.startCache();
        BaseAdInfo ad = AdFixtures.ad(4, "https://cdn.example/feed.png");
        ad.videoUrl = "https://cdn.example/feed.mp4";
        // The paths are taken before loading so the load can be checked to report exactly these
        // cached files.
        String picture = AdFixtures.cached(ad.assetImageUrl);
        String video = AdFixtures.cached(ad.videoUrl);
        AdFixtures.answerWith(ad);
        // A thread-safe list, since waitFor reads it while callbacks may add to it from another
        // thread.
        final List<String> heard = new CopyOnWriteArrayList<>();
        FeedAdLoader loader = new FeedAdLoader();

        loader.loadAd("slot-1", new FeedAd.FeedLoadListener() {
            public void onAdRequestSuccess() {
                heard.add("request");
            }

            public void onAdResourceCached() {
                heard.add("cached");
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                heard.add("failed " + errorCode);
            }
        });
        AdFixtures.waitFor(() -> heard.size() == 2);
        // A failure callback would add "failed <code>" and break this exact two-item order.
        assertEquals(List.of("request", "cached"), heard);
        assertEquals(picture, ad.getImgLocalPath());
        assertEquals(video, ad.getVideoLocalPath());

        assertNull(loader.getAdView());
        FeedAd.FeedInteractionListener seen = new FeedAd.FeedInteractionListener() {
            public void onAdShow() {
                heard.add("show");
            }

            public void onAdClick() {
            }

            public void onAdClosed() {
            }

            public void onRenderFail(int errorCode, String errorMessage) {
                heard.add("render failed " + errorCode);
            }

            public void onVideoStart() {
            }

            public void onVideoPause() {
            }

            public void onVideoResume() {
            }
        };
        loader.showAd(activity, container, seen);
        // About 700 ms passes on both the looper clock and the wall clock while the window is not
        // yet marked visible, so any "show" recorded here would be too early.
        for (int i = 0; i < 70; i++) { // the exposure check counts real time between its runs
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertFalse(heard.contains("show"));
        // Marks the window visible, which sends onWindowVisibilityChanged to the views inside it.
        // This is the step that lets "show" arrive.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AdFixtures.waitFor(() -> heard.contains("show"));

        // a loader with no ad yet shows nothing, yet its container is seen without failing
        new FeedAdLoader().showAd(activity, container, seen);
        // With heard = [request, cached, show], both indexes are 2. A second "show" makes
        // lastIndexOf 3, which ends the wait.
        AdFixtures.waitFor(() -> heard.lastIndexOf("show") > heard.indexOf("show"));
    }
}
