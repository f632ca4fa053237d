/*
 * Checks the full-screen video ad page under Robolectric. An ad slot is registered with the ad
 * manager, and a video item with a title and cover is stored under slot 51. The activity is then
 * launched with that slot id as an intent extra. The first test follows the item onto the page,
 * past the countdown, to the close button and the request's removal. The second launches the page
 * with no extra and expects it to finish.
 */
package com.quarinex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.agent.base.AdManager2;
import ad.agent.base.AdSlot;
import ad.item.view.VideoAdItem;
import ads.nativead.manager.NativeAdManager;

import app.startup.bootstrap.SdkManager;

/** The full-screen video ad page: the item by its slot id, the 15 s countdown, then the close. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The activities it started leave the app's activity list, as if destroyed. */
    @After
    public void forgetActivities() {
        // Both fields sit on a singleton, so without this the next test would start with this
        // test's activities still listed as open and current.
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }


    @Test
    public void showsTheItemCountsDownAndClosesTheRequest() {
        // Registers the load request so that getAdRequestById(51) has a slot to return; the JSON's
        // single value is the id 51 written as a string.
        AdManager2.getInstance4().startAdLoad("{\"\":\"51\"}");
        AdSlot slot = AdManager2.getInstance4().getAdRequestById(51);
        VideoAdItem item = new VideoAdItem(null, slot);
        item.title = "Title";
        item.setCoverImage(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // Stored under the same id 51 that the page reads from the intent extra and uses to look
        // the item up.
        NativeAdManager.getInstance().putNativeData(51, item);

        // the slot id's extra key is hidden: the empty text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("", 51);
        // setup() runs create, start, resume and the first layout, so the item view is already
        // attached when get() returns.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Exactly one child, the item's view; anything else added to the ad container fails this.
        assertEquals(1, activity.adContainer.getChildCount());
        // The title is the first child of the first LinearLayout in the bottom container;
        // reordering that layout breaks these casts.
        TextView title = (TextView) ((LinearLayout) activity.bottomContainer.getChildAt(0)).getChildAt(0);
        assertEquals("Title", title.getText().toString());
        // the countdown ring's animation runs Robolectric's clock through its 15 s
        assertTrue(SystemClock.uptimeMillis() >= 15000);
        // Once the 15000 ms have passed, the countdown ring is hidden and the close button is
        // shown in its place.
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        // Closing finishes the page and removes slot 51 from the manager, so the same id no longer
        // resolves to a request.
        activity.closeButton.performClick();

        assertTrue(activity.isFinishing());
        assertNull(AdManager2.getInstance4().getAdRequestById(51));
    }

    @Test
    public void withoutItsSlotIdItFinishes() {
        // No intent is given, so the slot-id extra is absent and the page finishes during setup.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
