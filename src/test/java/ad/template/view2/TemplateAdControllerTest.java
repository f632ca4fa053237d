/*
 * Renders an ad's H5 template with TemplateAdController under Robolectric. It checks the callbacks
 * recorded in a shared list, the web view placed in the container, and the JavaScript bridge
 * object registered on that view. The bridge is called directly, as the page's script would call
 * it. A click must report and then open the landing page activity, and a close must empty the
 * container and pause the view. The same controller type is then given an ad without a template
 * and then no ad; each must fail with 3008.
 */
package ad.template.view2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.template.web.TemplateWebView;
import app.ad.AdFixtures;
import org.dordaza.w.AppActivity;
import sdk.ad.template.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdControllerTest {
    /**
     * Shared by every listener this class makes, so the events from all three renders build up in
     * one list until it is cleared.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void reset() {
        AdFixtures.reset();
    }

    TemplateAd.TemplateAdInteractionListener listener() {
        return new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() {
                heard.add("show");
            }

            public void onAdClick() {
                heard.add("click");
            }

            public void onAdDismissed() {
                heard.add("dismissed");
            }

            public void onAdRenderFailed(int errorCode, String errorMessage) {
                heard.add("render failed " + errorCode);
            }
        };
    }

    /**
     * The ad's H5 template renders into the container in a web view; the page's click, through the
     * JavaScript bridge, is reported and opens the ad's landing page; its close empties the container.
     * An ad without a template, or no ad, fails with 3008.
     */
    @Test
    public void theTemplateRendersAndItsBridgeReportsClickAndClose() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Taking the consent screen's intent off the queue means the next started activity checked
        // below is the landing page.
        shadowOf(activity.getApplication()).getNextStartedActivity(); // the consent screen, shown before the game
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        BaseAdInfo ad = AdFixtures.ad(9, null);
        // The template's button calls bridge.onClick, the same method the test calls directly
        // below.
        ad.h5Template = "<html><body><button onclick='bridge.onClick(\"type_button\")'>Play</button></body></html>";
        TemplateAdController controller = new TemplateAdController();

        controller.render(ad, container, listener());
        // render adds the TemplateWebView as the container's first child and reports show
        // synchronously.
        TemplateWebView view = (TemplateWebView) container.getChildAt(0);
        assertEquals(List.of("show"), heard);
        WebView web = view.webView;
        // Fetches the object the controller registered on the web view and casts it to AdRequest,
        // so the bridge can be called without running script.
        AdRequest bridge = (AdRequest) shadowOf(web).getJavascriptInterface("");

        bridge.onClick("type_button");
        assertEquals(List.of("show", "click"), heard);
        // The landing page starts asynchronously, so the test polls before reading the intent.
        AdFixtures.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.miui.zeus.mimo.sdk.view.WebViewActivity",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        bridge.onClose();
        // The removal after onClose is posted to the main looper, so it has to run before the
        // container is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, container.getChildCount());
        assertTrue(heard.contains("dismissed"));
        // detached, it pauses its own web view, not every web view's timers
        assertTrue(shadowOf(web).wasOnPauseCalled());

        ad.h5Template = null;
        new TemplateAdController().render(ad, container, listener());
        assertTrue(heard.contains("render failed 3008"));

        // Clearing the list means the null-ad case is checked on its own, with no events left from
        // the renders before it.
        heard.clear();
        new TemplateAdController().render(null, container, listener());
        assertEquals(List.of("render failed 3008"), heard);
    }
}
