/*
 * Drives the ad gateways through TaskManager under Robolectric, from load to close, for banner,
 * interstitial, rewarded video and splash. Each test clears the TaskManager and MiMoInitializer
 * singletons, builds an AppActivity, and uses an AdHost that hands out that activity and puts
 * every view it is asked to show into one full-screen FrameLayout. Gateway work is posted to the
 * main looper, so the tests idle it, sometimes for a set time, before checking slot state. Views
 * are found by position in the view tree, and the last child serves as the close control. The
 * @After hook removes the started activities from SdkManager's list.
 */
package ad.mediation.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.dordaza.w.AppActivity;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;

import app.startup.bootstrap.SdkManager;

/**
 * The network gateways as TaskManager drives them, on the mediation SDK's stand-in: banner,
 * interstitial, rewarded video and splash, from load to close.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaysTest {
    /** The activities it started leave the app's activity list, as if destroyed. */
    @After
    public void forgetActivities() {
        // Without this, a later test could treat this test's activity as the current one.
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }

    Activity activity;
    FrameLayout shown;
    AdHost host;

    @Before
    public void setUp() {
        // Nulling the singletons makes getInstance build fresh ones, so pending tasks and the
        // initialized flag start empty in each test.
        TaskManager.instance = null;
        MiMoInitializer.instance = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shown = new FrameLayout(activity);
        // -1 is MATCH_PARENT, so the container fills the content area in both directions.
        activity.addContentView(shown, new FrameLayout.LayoutParams(-1, -1));
        host = new AdHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showInContainer(View view, String tag) {
                shown.addView(view);
            }
        };
    }

    /**
     * The slot is built only from its id and type entries; ids given as text are read back as
     * numbers, as the adsById.get(5) check below relies on.
     */
    static AdSlot slot(String id, String type) {
        HashMap<String, String> config = new HashMap<>();
        config.put(AdSlot.KEY_ID, id);
        config.put(AdSlot.KEY_TYPE, type);
        return new AdSlot(config);
    }

    /**
     * On an empty group the index is -1, and getChildAt returns null for an index out of range.
     */
    static View lastChild(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void bannerShowsInTheHostsContainerAndReportsClickAndClose() {
        AdSlot banner = new AdSlot();
        TaskManager.getInstance().cacheWriter.loadBannerDelayed(banner, host);
        // loadBannerDelayed posts its work, so nothing is shown until the main looper runs.
        ShadowLooper.idleMainLooper();

        assertEquals(AdSlot.STATE_SHOWN, banner.getState());
        // The expected tree is shown → banner container → ad view, and the ad view's last child
        // closes it.
        ViewGroup container = (ViewGroup) shown.getChildAt(0);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.performClick();
        assertEquals(1, banner.clicks);
        lastChild(ad).performClick();
        assertEquals(AdSlot.STATE_CLOSED, banner.getState());
        // Closing must also take the ad view out of its container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsThenShowsHalfASecondLaterAndIsFreedOnClose() {
        AdSlot interstitial = slot("5", "plaque");
        FullScreenAdManager gateway = TaskManager.getInstance().taskNotifier;
        gateway.loadAd(interstitial);
        ShadowLooper.idleMainLooper();
        assertTrue(interstitial.isLoaded());

        gateway.showAd(interstitial, host);
        ShadowLooper.idleMainLooper();
        // After showAd the slot is still only loaded: the show is posted with a delay.
        assertEquals(AdSlot.STATE_LOADED, interstitial.getState());
        // Advancing the main looper clock by 500 ms runs the delayed show.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(AdSlot.STATE_SHOWN, interstitial.getState());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is the last view added to the content; its own last child is the close
        // control.
        lastChild((ViewGroup) lastChild(content)).performClick();
        assertEquals(AdSlot.STATE_EXPIRED, interstitial.getState());
        // Closing expires the slot and drops its entry from adsById, keyed by the slot's id 5.
        assertEquals(null, gateway.adsById.get(5));
    }

    @Test
    public void interstitialWithoutALoadedAdReportsAnError() {
        AdSlot interstitial = slot("6", "plaque");
        TaskManager.getInstance().taskNotifier.showAd(interstitial, host);
        // With nothing loaded for this id, showAd fails the slot at once, with no looper step
        // needed.
        assertEquals(AdSlot.STATE_FAILED, interstitial.getState());
    }

    @Test
    public void rewardedVideoWatchedToTheEndEarnsTheReward() {
        AdSlot video = slot("7", "video");
        RewardVideoController gateway = TaskManager.getInstance().pageHandler;
        gateway.loadRewardVideo(video);
        ShadowLooper.idleMainLooper();
        gateway.showRewardVideo(video, host);
        // Five seconds of looper time let the video run to its end before it is closed, which
        // earns the reward.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        ViewGroup content = activity.findViewById(android.R.id.content);
        lastChild((ViewGroup) lastChild(content)).performClick();
        assertTrue(video.rewarded);
        assertEquals(AdSlot.STATE_EXPIRED, video.getState());
    }

    @Test
    public void rewardedVideoClosedEarlyEarnsNothing() {
        AdSlot video = slot("8", "video");
        RewardVideoController gateway = TaskManager.getInstance().pageHandler;
        gateway.loadRewardVideo(video);
        ShadowLooper.idleMainLooper();
        gateway.showRewardVideo(video, host);
        // After only one second the close comes early, so no reward is given and errorInfo is set
        // instead.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        ViewGroup content = activity.findViewById(android.R.id.content);
        lastChild((ViewGroup) lastChild(content)).performClick();
        assertFalse(video.rewarded);
        assertNotNull(video.errorInfo);
    }

    @Test
    public void splashFromTaskManagerShowsOnTheTopActivityAndEndsWhenDismissed() {
        AdSlot splash = slot("9", "splash");
        // the splash route is the one whose key is the empty text
        TaskManager.getInstance().dispatchByKey(splash, "");
        // One looper step is enough to show the splash on the top activity.
        ShadowLooper.idleMainLooper();
        assertEquals(AdSlot.STATE_SHOWN, splash.getState());

        // Five more seconds pass with no click, and the splash ends by itself.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(AdSlot.STATE_CLOSED, splash.getState());
    }

    @Test
    public void loadsWaitForTheNetworksStartAndRunAfterIt() {
        TaskManager tasks = TaskManager.getInstance();
        AdSlot banner = slot("10", "");
        tasks.handleTask(banner);
        // The network has not started yet, so handleTask only queues the slot.
        assertEquals(1, tasks.pendingTasks.size());

        // startLoad starts the network with the app id; once the looper runs, the queue is
        // drained.
        tasks.startLoad("app-id");
        ShadowLooper.idleMainLooper();

        assertTrue(MiMoInitializer.getInstance().isInitialized());
        assertEquals(0, tasks.pendingTasks.size());
    }

    /** A start that failed for want of an app id doesn't stop a later start with one from succeeding. */
    @Test
    public void aStartAfterAFailedStartSucceedsAndAnswers() {
        MiMoInitializer initializer = MiMoInitializer.getInstance();
        int[] answers = new int[1];
        // The int array lets the lambdas count calls. The start without an app id still runs its
        // callback, so the total is 2 after both starts.
        initializer.initSdk("", () -> answers[0]++);
        ShadowLooper.idleMainLooper();
        assertFalse(initializer.isInitialized());

        initializer.initSdk("app-id", () -> answers[0]++);
        ShadowLooper.idleMainLooper();

        assertTrue(initializer.isInitialized());
        assertEquals(2, answers[0]);
    }

    /** Clearing the banners takes every loaded banner off the screen, not every other one. */
    @Test
    public void clearBannersRemovesEveryLoadedBanner() {
        BannerAdManager gateway = TaskManager.getInstance().cacheWriter;
        AdSlot first = new AdSlot();
        AdSlot second = new AdSlot();
        first.id = 11;
        second.id = 12;
        gateway.loadBanner(first, host);
        gateway.loadBanner(second, host);

        gateway.clearBanners();

        // Both loaded banners must be removed, leaving both the gateway's map and the host's
        // container empty.
        assertEquals(0, gateway.banners.size());
        assertEquals(0, shown.getChildCount());
    }

    /**
     * Two loads asked for before the network has started both run once it has, each by its own tag:
     * the empty tag preloads a splash, any other loads a feed ad.
     */
    @Test
    public void loadsEnqueuedBeforeTheNetworksStartEachRunWithTheirOwnTag() {
        TaskManager tasks = TaskManager.getInstance();
        AdSlot splash = new AdSlot();
        AdSlot feed = new AdSlot();
        // Each queued load keeps its own tag: the splash ends up shown, while the feed ad is only
        // loaded.
        tasks.enqueueTask(splash, "");
        tasks.enqueueTask(feed, "feed");
        ShadowLooper.idleMainLooper();

        assertEquals(AdSlot.STATE_SHOWN, splash.getState());
        assertEquals(AdSlot.STATE_LOADED, feed.getState());
    }
}
