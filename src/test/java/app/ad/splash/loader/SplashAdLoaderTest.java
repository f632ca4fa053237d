/*
 * Robolectric tests of splash ad loading and rendering. Each test starts an activity holding a
 * full-size container and primes the ad fixtures' picture cache; a fixture answer supplies the ad.
 * A listener records each callback as a string in `heard`, and the tests compare that list as an
 * ordered sequence. The main looper is advanced by fixed spans to drive the shown ad's countdown
 * and self-close.
 */
package app.ad.splash.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import org.junit.After;
import org.junit.Before;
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
public class SplashAdLoaderTest {
    /**
     * A `CopyOnWriteArrayList` lets callbacks that arrive off the test thread append to the list
     * while `AdFixtures.waitFor` polls it.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    FrameLayout container;

    @Before
    public void launch() {
        // `setup()` carries the activity through create, start and resume, so the container is
        // attached to a live window before any ad renders into it.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        container = new FrameLayout(activity);
        // -1 for both dimensions is `MATCH_PARENT`, so the container fills the content area.
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        // Each test gets a started fixture cache; `reset()` clears the fixtures afterwards, so
        // cached pictures and queued answers don't carry over between tests.
        AdFixtures.startCache();
    }

    @After
    public void reset() {
        AdFixtures.reset();
    }

    /**
     * Failures record their error code, so an assertion can expect a string such as "failed 2001".
     */
    SplashAd.SplashAdListener listener() {
        return new SplashAd.SplashAdListener() {
            public void onAdLoaded() {
                heard.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                heard.add("failed " + errorCode);
            }

            public void onAdShow() {
                heard.add("show");
            }

            public void onAdClick() {
                heard.add("click");
            }

            public void onAdDismissed() {
                heard.add("dismissed");
            }

            public void onAdRenderFailed() {
                heard.add("render failed");
            }
        };
    }

    /**
     * An ad whose picture is cached renders into the container in its template's layout, counts down
     * each second and closes itself after five seconds, whatever the countdown shows.
     */
    @Test
    public void aCachedAdRendersCountsDownAndClosesAfterFiveSeconds() throws Exception {
        SplashAdLoader loader = showCachedAd();
        // `showCachedAd` has already idled the main looper, so both the load and the show have
        // been heard by now.
        assertEquals(List.of("loaded", "show"), heard);
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);

        // The countdown starts at 5. After 3100 ms three one-second ticks have passed, giving 2;
        // the extra 100 ms keeps the third tick inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(2, loader.adShowHelper.countDown);
        // The total is now 6.1 s, past the five-second close, so dismissal has happened whatever
        // value the countdown holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("loaded", "show", "dismissed"), heard);
        // On dismissal the ad's view is removed and the container is set to `GONE`.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    /** Destroyed while it shows, the ad's skip countdown stops. */
    @Test
    public void destroyingTheShownAdStopsItsSkipCountdown() throws Exception {
        SplashAdLoader loader = showCachedAd();

        // `destroy()` runs before any tick, so after 3.1 s the countdown still holds its starting
        // 5.
        loader.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(5, loader.adShowHelper.countDown);
    }

    private SplashAdLoader showCachedAd() throws Exception {
        // The picture is registered as cached before the answer is queued, so the load finds it
        // locally.
        AdFixtures.cached("https://cdn.example/splash.png");
        AdFixtures.answerWith(AdFixtures.ad(1, "https://cdn.example/splash.png"));
        SplashAdLoader loader = new SplashAdLoader();
        loader.loadAd(container, "slot-1", listener());
        // This runs whatever the load posted to the main thread, so the caller sees "loaded" and
        // "show" already recorded.
        ShadowLooper.idleMainLooper();
        return loader;
    }

    /** No ad in the answer fails with 2001; an ad whose picture can't be downloaded with 3000. */
    @Test
    public void noAdOrAnUncachedPictureFailsTheLoad() throws Exception {
        // An empty answer holds no ad, so this load fails with 2001.
        AdFixtures.answerWith();
        new SplashAdLoader().loadAd(container, "slot-1", listener());
        // The picture at this URL can't be downloaded, so this load fails with 3000.
        AdFixtures.answerWith(AdFixtures.ad(2, "http://127.0.0.1:9/absent.png"));
        new SplashAdLoader().loadAd(container, "slot-1", listener());

        // Both loads report asynchronously, so the test waits until two callbacks arrive. The
        // assertion also fixes their order.
        AdFixtures.waitFor(() -> heard.size() == 2);
        assertEquals(List.of("failed 2001", "failed 3000"), heard);
    }

    /** Rendering no ad fails with 3001, an ad with no local picture with 3000, to the caller's listener. */
    @Test
    public void renderingWithoutAnAdOrItsPictureTellsTheCallersListener() {
        // The renderer is called directly, and its failures are asserted without waiting. A null
        // ad gives 3001; an ad whose picture was never cached gives 3000.
        new SplashAdRenderer().renderSplashAd(null, container, listener());
        new SplashAdRenderer().renderSplashAd(AdFixtures.ad(3, "https://cdn.example/none.png"), container, listener());
        assertEquals(List.of("failed 3001", "failed 3000"), heard);
    }
}
