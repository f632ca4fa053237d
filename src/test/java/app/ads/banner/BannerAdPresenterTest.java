package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.banner.BannerAdView;
import app.ad.AdFixtures;
import app.download.cache.AdSlot;
import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class BannerAdPresenterTest {
    final List<String> heard = new CopyOnWriteArrayList<>();
    AppActivity activity;
    FrameLayout container;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, 200));
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AdFixtures.startCache();
    }

    @After
    public void reset() {
        AdFixtures.reset();
    }

    /**
     * A refresh whose picture isn't cached yet listens on the shared creative cache only until that
     * picture's load ends (here it fails: the request's method name is hidden).
     */
    @Test
    public void aRefreshWhosePictureIsNotCachedStopsListeningOnTheCreativeCacheOnceItsLoadEnds() throws Exception {
        AdFixtures.answerWith(AdFixtures.ad(5, "https://cdn.example/next.png"));
        BannerAdPresenter presenter = new BannerAdPresenter();
        presenter.adUnitId = "slot-1";
        AdSlot.Listener ours = new AdSlot.Listener() {
            public void onSuccess(String url) {
            }

            public void onFailure(String url) {
                heard.add("failed " + url);
            }
        };
        presenter.imageCache.addListener(ours);

        presenter.fetchNextAd();
        AdFixtures.waitFor(() -> heard.contains("failed https://cdn.example/next.png"));

        // the cache's lock is held until every listener has heard the failure
        synchronized (presenter.imageCache) {
            assertEquals(Collections.singletonList(ours), new ArrayList<>(presenter.imageCache.listeners));
        }
    }

    BannerAd.BannerInteractionListener interaction() {
        return new BannerAd.BannerInteractionListener() {
            public void onAdShow() {
                heard.add("show");
            }

            public void onRenderSuccess() {
                heard.add("rendered");
            }

            public void onRenderFail(int errorCode, String errorMessage) {
                heard.add("render failed " + errorCode);
            }

            public void onAdClick() {
                heard.add("click");
            }

            public void onAdDismiss() {
                heard.add("dismiss");
            }
        };
    }

    /**
     * A banner loads once its picture is cached and is shown in the classic template, whose layout
     * name is a hidden string: the view can't be made and the render fails with 3000. The view's
     * part, shown in the container, is played here as it calls its controller: after half a second
     * on screen the banner is seen (VIEW), the next ad is fetched after the ad's refresh interval,
     * and closing it reports CLOSE and empties the container.
     */
    @Test
    public void aBannerLoadsShowsRotatesAndCloses() throws Exception {
        AdFixtures.cached("https://cdn.example/banner.png");
        BaseAdInfo ad = AdFixtures.ad(3, "https://cdn.example/banner.png");
        ad.refreshInterval = 1000;
        ad.circulationMaxTime = 2;
        AdFixtures.AdServer server = AdFixtures.answerWith(ad);
        final BannerAdPresenter presenter = new BannerAdPresenter();
        presenter.loadAd("slot-1", new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() {
                presenter.showBanner(activity, container, 1f, interaction());
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                heard.add("load failed " + errorCode);
            }
        });
        AdFixtures.waitFor(() -> heard.contains("render failed 3000"));

        presenter.standardRenderer.onShown(new BannerAdView(activity));
        AdFixtures.waitFor(() -> heard.contains("show"));
        AdFixtures.waitFor(() -> AdFixtures.trackedEvents().toString().contains("VIEW"));
        AdFixtures.waitFor(() -> server.requests.size() == 2);

        presenter.standardRenderer.onClosed();
        AdFixtures.waitFor(() -> AdFixtures.trackedEvents().toString().contains("CLOSE"));
        assertTrue(heard.contains("dismiss"));
        assertEquals(0, container.getChildCount());
    }

    /** A slot with no ad to give fails with 2001, told on the main thread as a load is. */
    @Test
    public void aSlotWithNoAdFailsOnTheMainThread() throws Exception {
        AdFixtures.answerWith();
        new BannerAdPresenter().loadAd("slot-1", new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() {
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                heard.add("load failed " + errorCode + (Looper.getMainLooper().isCurrentThread() ? " on main" : ""));
            }
        });
        AdFixtures.waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("load failed 2001 on main"), heard);
    }

    /**
     * A refresh tick that finds the banner off screen, with the activity resumed and fetches left,
     * puts itself back after the refresh delay, so the rotation goes on.
     */
    @Test
    public void aRefreshTickWithTheBannerOffScreenRunsAgainLater() {
        BannerAdPresenter presenter = new BannerAdPresenter();
        presenter.pendingAd = AdFixtures.ad(4, "https://cdn.example/banner.png");
        presenter.remainingCount = 2;
        presenter.refreshDelay = 1000;

        presenter.refreshTask.run();

        assertTrue(presenter.mainHandler.hasCallbacks(presenter.refreshTask));
        assertEquals(2, presenter.remainingCount);
        presenter.mainHandler.removeCallbacks(presenter.refreshTask);
    }
}
