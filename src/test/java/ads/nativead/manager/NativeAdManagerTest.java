package ads.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import org.dordaza.w.AppActivity;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import ad.banner.widget.AdBannerCallback;
import ad.item.view.VideoAdItem;
import ad.pairview.AdBannerView;
import ad.pairview.AdBannerView2;
import ad.pairview.InterstitialAdView;
import image.cache.ImageCache;

import app.startup.bootstrap.SdkManager;

/** Native ads: the manager hands a slot's view to the host and closes it by id; each view renders its item. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /** The activities it started leave the app's activity list, as if destroyed. */
    @After
    public void forgetActivities() {
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }

    Activity activity;
    final List<View> placed = new java.util.ArrayList<>();
    AdHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        host = new AdHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showInContainer(View view, String tag) {
                placed.add(view);
                activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
            }
        };
    }

    /** A loaded native ad: its request's settings all read "7" (every key is the one empty text). */
    static VideoAdItem item(int id) {
        HashMap<String, String> config = new HashMap<>();
        config.put(AdSlot.KEY_ID, "" + id);
        VideoAdItem item = new VideoAdItem(null, new AdSlot(config));
        item.title = "Title";
        item.setDescription("Text");
        item.setButtonText("Open");
        item.setCoverImage(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return item;
    }

    @Test
    public void embeddedAdGoesToTheHostAndClosesById() {
        NativeAdManager manager = NativeAdManager.getInstance();
        VideoAdItem item = item(41);
        manager.putNativeData(41, item);

        assertTrue(manager.openEmbeddedAd(item, host));
        assertEquals(1, placed.size());
        assertSame(placed.get(0), manager.getBaseNativeViewById(41));

        manager.closeNativeAdById(41);
        assertNull(placed.get(0).getParent());
        assertNull(manager.getBaseNativeViewById(41));
        assertNull(manager.getNativeDataById(41));
        assertEquals(AdSlot.STATE_CLOSED, item.getPlayer().getState());
        // a click that comes for the closed ad finds no view and is dropped
        manager.eventCallBack(41, 1, null);
        assertEquals(0, item.getPlayer().clicks);
    }

    @Test
    public void dispatchStopsAtTheHiddenOpenTypeAndDropsTheItem() {
        NativeAdManager manager = NativeAdManager.getInstance();
        manager.putNativeData(7, item(7));

        assertFalse(manager.dispatchNativeAd(new AdSlot(new HashMap<>(item(7).getPlayer().getParams())), host));
        assertNull(manager.getNativeDataById(7));
    }

    /**
     * The views that the empty text lets build: the dialog, splash and sdk banner views stop at a
     * hidden colour, the positioned card at the hidden window-service name, and the GIF icon at the
     * GIF library's native part, which the JVM lacks.
     */
    @Test
    public void eachNativeViewRendersItsItemAndTellsItsClick() {
        VideoAdItem[] items = {item(7), item(7), item(7)};
        AdBannerCallback[] views = {new AdBannerView(activity, items[0]), new AdBannerView2(activity, items[1]),
                new InterstitialAdView(activity, items[2])};
        for (AdBannerCallback view : views) {
            view.onAdLoaded(host);
            view.onClick();
        }
        assertEquals(views.length, placed.size());
        // the banners pass a click on to their request; the yuans box keeps it to grow its close button
        assertEquals(1, items[0].getPlayer().clicks);
        assertEquals(1, items[1].getPlayer().clicks);
    }

    /** A banner whose item has no picture, no picture address and no request is built, unloaded, without failing. */
    @Test
    public void aBannerWithNothingToShowIsBuiltUnloaded() {
        AdBannerView view = new AdBannerView(activity, new VideoAdItem(null, null));
        assertFalse(view.isLoaded);
    }

    /** A banner without a request whose picture is on disk loads it and shows it. */
    @Test
    public void aBannerWithoutARequestLoadsItsPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB), "png", png);
        String url = "http://localhost/banner-picture.png";
        ImageCache.sharedInstance().writeToDisk(activity, url, png.toByteArray());
        VideoAdItem item = new VideoAdItem(null, null);
        item.setIconUrl(url);

        AdBannerView view = new AdBannerView(activity, item);
        for (int i = 0; i < 1000 && !view.isLoaded; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(view.isLoaded);
        assertEquals(8, item.getCoverImage().getWidth());
        assertTrue(view.mediaView.getChildCount() > 0);
    }
}
