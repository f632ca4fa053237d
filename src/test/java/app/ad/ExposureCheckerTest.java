package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int[] shows = new int[1];
    private View ad;

    @Before
    public void showAdInA100PxBox() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout box = new FrameLayout(activity);
        ad = new View(activity);
        box.addView(ad, new FrameLayout.LayoutParams(100, 100));
        root.addView(box, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        controller.start().resume().visible();
        // the window manager's word that the app's window is shown
        root.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAdHeight(int height) {
        ad.setLayoutParams(new FrameLayout.LayoutParams(100, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void reportsTheShowOnceAfterHalfASecondInView() {
        ExposureChecker checker = new ExposureChecker(handler, ad, () -> shows[0]++);
        handler.post(checker);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0L, checker.firstVisibleTime);
        assertTrue(handler.hasCallbacks(checker)); // checks again in 100 ms

        checker.firstVisibleTime = System.currentTimeMillis() - 100; // in view for 0.1 s
        step();
        assertFalse(checker.exposed);
        assertEquals(0, shows[0]);

        checker.firstVisibleTime = System.currentTimeMillis() - 600; // in view for 0.6 s
        step();
        assertTrue(checker.exposed);
        assertEquals(1, shows[0]);
        assertFalse(handler.hasCallbacks(checker));

        checker.run();
        assertEquals(1, shows[0]);
    }

    @Test
    public void needsHalfTheHeightInViewAndStopsWithoutAView() {
        ExposureChecker checker = new ExposureChecker(handler, ad, () -> shows[0]++);

        setAdHeight(300); // a third in view
        checker.firstVisibleTime = System.currentTimeMillis() - 600;
        checker.run();
        assertEquals(0L, checker.firstVisibleTime); // the count starts over
        assertTrue(handler.hasCallbacks(checker));
        assertEquals(0, shows[0]);

        setAdHeight(200); // exactly half in view
        checker.run();
        assertNotEquals(0L, checker.firstVisibleTime);

        handler.removeCallbacks(checker);
        ExposureChecker noView = new ExposureChecker(handler, null, () -> shows[0]++);
        noView.firstVisibleTime = 1L;
        noView.run();
        assertEquals(0L, noView.firstVisibleTime);
        assertFalse(handler.hasCallbacks(noView));
        assertEquals(0, shows[0]);
    }
}
