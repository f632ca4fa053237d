/*
 * Robolectric tests of the click handler's routing and gating. The handler is built from the
 * application and an event tracker, then driven through `handleClickType`. The tests read its
 * `lastClickTime` and `downloadTask` fields, and use the shadow application to see which activity
 * a click started. A click may open an installed app's deep link, the landing page or an APK
 * download. A click is dropped if it comes within a second of the last one or lands on an area the
 * ad disables.
 */
package app.ads.click.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.ad.AdFixtures;
import app.analytics.tracker.AdEventTracker;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh handler whose click time
     * hasn't been set by an earlier test.
     */
    final AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new AdEventTracker<>(app, "clicks"));

    @After
    public void reset() {
        // The handler's receiver registrations are undone before the fixtures reset, so none
        // outlives the test.
        handler.unregisterReceivers();
        AdFixtures.reset();
    }

    /**
     * The test polls with `peek`, which leaves the intent queued, then takes it with `get`, so
     * each call returns the next start not yet seen. Polling covers starts that happen off the
     * test thread.
     */
    Intent nextStarted() throws InterruptedException {
        AdFixtures.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A click opens the ad's deep link in its installed app; a second click within a second is
     * dropped; a click on an ad without a deep link opens its landing page; a click on an app
     * download ad whose app is absent starts the APK's download.
     */
    @Test
    public void aClickOpensTheDeepLinkOrTheLandingPageOrTheDownloadOncePerSecond() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.other.game";
        // Installing the package in the shadow package manager makes the deep link's target app
        // present.
        shadowOf(app.getPackageManager()).installPackage(game);
        BaseAdInfo linked = AdFixtures.ad(10, null);
        linked.packageName = "com.other.game";
        linked.deeplink = "game://open";

        handler.handleClickType(linked, ClickAreaType.TYPE_BUTTON);
        Intent launch = nextStarted();
        assertEquals("game://open", launch.getDataString());
        assertEquals("com.other.game", launch.getPackage());
        AdFixtures.waitFor(() -> AdFixtures.trackedEvents().toString().contains("APP_LAUNCH_SUCCESS_DEEPLINK"));

        BaseAdInfo landing = AdFixtures.ad(11, null);
        handler.handleClickType(landing, ClickAreaType.TYPE_BUTTON);
        // The wait gives any start time to happen. Nothing starts because this click comes within
        // a second of the deep-link click.
        Thread.sleep(200);
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Moving `lastClickTime` back by 1000 ms imitates a second passing without sleeping. It is
        // repeated before the download click because the landing click set it again.
        handler.lastClickTime -= 1000; // a second later
        handler.handleClickType(landing, ClickAreaType.TYPE_BUTTON);
        // With no deep link, the landing page opens in the SDK's web view activity.
        assertEquals("com.miui.zeus.mimo.sdk.view.WebViewActivity", nextStarted().getComponent().getClassName());

        BaseAdInfo download = AdFixtures.ad(12, null);
        download.appDownloadAd = true;
        download.packageName = "com.absent.game";
        // With no landing page and the ad's package not installed, the click takes the APK
        // download path.
        download.landingPageUrl = null;
        download.actionUrl = "https://cdn.example/game.apk";
        handler.lastClickTime -= 1000;
        handler.handleClickType(download, ClickAreaType.TYPE_BUTTON);
        // The download task is set asynchronously, so the test waits for it.
        AdFixtures.waitFor(() -> handler.downloadTask != null);
        assertEquals("com.absent.game", handler.downloadTask.packageName);
    }

    /** An area the ad makes unclickable lets no click through; the others do. */
    @Test
    public void anAreaTheAdDisablesIsNotClickable() throws Exception {
        BaseAdInfo ad = AdFixtures.ad(13, null);
        // The map's key names the picture area and its value disables clicks there, so the button
        // area stays clickable.
        ad.clickEventTypes = Map.of("type_picture", "CLICK_DISABLE");

        assertFalse(handler.checkClickAllowed(ad, ClickAreaType.TYPE_PICTURE));
        assertTrue(handler.checkClickAllowed(ad, ClickAreaType.TYPE_BUTTON));
        // `handleClickType` on the disabled area starts nothing, even after the 200 ms wait.
        handler.handleClickType(ad, ClickAreaType.TYPE_PICTURE);
        Thread.sleep(200);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
