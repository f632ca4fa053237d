/*
 * Runs the interstitial loader under Robolectric against AdFixtures, which answer the ad request
 * with a prepared ad and pre-cache pictures. One test loads an ad and shows it. The other chains
 * two requests, and the second ad's picture can't be downloaded. Callbacks arrive off the test
 * thread, so each test records them as strings in a thread-safe list and polls with
 * AdFixtures.waitFor. The @After hook resets the fixtures so that cached pictures and queued
 * answers do not carry into the next test.
 */
package ad.interstitial.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.AdFixtures;
import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    @After
    public void reset() {
        AdFixtures.reset();
    }

    /** An interstitial whose picture is cached loads and is shown over the activity; destroy closes it. */
    @Test
    public void anInterstitialCachesItsPictureAndShowsOverTheActivity() throws Exception {
        // The activity must be fully set up, because showAd opens its dialog over it.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdFixtures.startCache();
        AdFixtures.cached("https://cdn.example/inter.png");
        // The answered ad uses the picture URL just marked as cached, so the load can finish
        // without a network fetch.
        AdFixtures.answerWith(AdFixtures.ad(5, "https://cdn.example/inter.png"));
        final List<String> heard = new CopyOnWriteArrayList<>();
        InterstitialAdLoader loader = new InterstitialAdLoader();

        loader.requestAd("slot-1", listener(heard));
        // Two entries are expected, request success and then load success, before the order is
        // checked.
        AdFixtures.waitFor(() -> heard.size() == 2);
        assertEquals(List.of("request", "loaded"), heard);

        loader.showAd(activity, new InterstitialAd.InterstitialAdInteractionListener() {
        });
        // getLatestDialog returns the most recently created dialog, so this checks that showAd put
        // up a Dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        loader.destroy();
        // destroy must also dismiss the dialog that showAd opened.
        assertTrue(!shown.isShowing());
    }

    /**
     * A request after one whose video could not be downloaded follows its own ad's picture: that
     * picture failing to download fails the new load with 3000.
     */
    @Test
    public void aRequestAfterAFailedVideoFollowsItsOwnPicture() throws Exception {
        AdFixtures.startCache();
        AdFixtures.cached("https://cdn.example/inter.png");
        BaseAdInfo video = AdFixtures.ad(5, "https://cdn.example/inter.png");
        // The video URL cannot be reached, so this ad's video download fails.
        video.videoUrl = "http://127.0.0.1:9/absent.mp4";
        final List<String> heard = new CopyOnWriteArrayList<>();
        InterstitialAd.InterstitialAdLoadListener listener = listener(heard);
        InterstitialAdLoader loader = new InterstitialAdLoader();

        AdFixtures.answerWith(video);
        loader.requestAd("slot-1", listener);
        // Wait until the first ad's picture is ready before swapping the fixture's answer, so the
        // first request is past its own picture when the second ad is queued.
        AdFixtures.waitFor(() -> loader.iconReady);
        AdFixtures.answerWith(AdFixtures.ad(6, "http://127.0.0.1:9/absent.png"));
        loader.requestAd("slot-1", listener);
        AdFixtures.waitFor(() -> heard.size() == 3);
        // Exactly three events are expected: both request successes and one 3000 failure, with no
        // "loaded" from the first request.
        assertEquals(List.of("request", "request", "failed 3000"), heard);
    }

    /** A load listener that notes what it hears in the given list. */
    static InterstitialAd.InterstitialAdLoadListener listener(List<String> heard) {
        // Each callback appends a fixed word, and a failure also appends its code, so the order of
        // calls can be compared as a list.
        return new InterstitialAd.InterstitialAdLoadListener() {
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
