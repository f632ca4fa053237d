package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalreto.ripple.RippleButtonView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.startup.bootstrap.SdkManager;
import app.ui.widget.AutoSizeTextView;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** The activities this test made leave SdkManager, which outlives the test. */
    @After
    public void forgetActivities() {
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }

    /** A layout inflated by ViewUtils, shown in an activity: the share of a view on screen. */
    @Test
    public void aViewIsMostlyVisibleOnlyWhileMostOfItIsOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View page = ViewUtils.inflateWithGroup(activity, com.app.R.layout.notification_download, root);
        TextView title = ViewUtils.findViewById(page, com.app.R.id.notify_title);
        title.setText("Title");
        showWindow(activity, true);

        assertTrue(ViewUtils.isMostlyVisible(title, 0.9));
        showWindow(activity, false);
        assertFalse(ViewUtils.isMostlyVisible(title, 0.9));
        assertFalse(ViewUtils.isMostlyVisible(null, 0.5));
    }

    /** Tells the activity's window that it is shown or hidden, as the window manager does on a device. */
    static void showWindow(Activity activity, boolean shown) {
        try {
            Object root = activity.getWindow().getDecorView().getViewRootImpl();
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, shown);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void templateAndScreenLookupsFollowTheirKeys() {
        BaseAdInfo countdown = new BaseAdInfo();
        countdown.templateType = "template_cd";
        BaseAdInfo other = new BaseAdInfo();
        other.templateType = "template_gh";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(AdTemplateUtils.isCdTemplate(countdown));
        assertFalse(AdTemplateUtils.isCdTemplate(other));
        assertFalse(AdTemplateUtils.isSupportedTemplate(null));
        assertTrue(ScreenConfigHelper.isUnrecognizedValue("anything"));
        assertFalse(ScreenConfigHelper.isUnrecognizedValue(""));
        assertEquals(0, ScreenConfigHelper.getDimensionPixels(activity, "anything"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ScreenConfigHelper.getWindowDimension(activity, "anything"));
        int[] size = ScreenConfigHelper.calculateAspectSize("anything", 320, 480);
        assertEquals(1000, size[1]);
        assertEquals(1000 * 9 / 16, size[0]);
    }

    /**
     * The ripple button and the auto-size text draw in a layout; the text shrinks to its width, and a
     * shorter text drawn after it is back at the largest size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rippleButtonAndAutoSizeTextDrawInALayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        RippleButtonView button = new RippleButtonView(activity);
        AutoSizeTextView text = new AutoSizeTextView(activity);
        text.setText("A rather long line of text that can't fit");
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.maxTextSize);
        root.addView(button, new FrameLayout.LayoutParams(300, 90));
        root.addView(text, new FrameLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        text.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(120, 60, android.graphics.Bitmap.Config.ARGB_8888)));

        assertEquals(com.app.R.id.ripple_button_text, button.getButtonView().getId());
        assertEquals(300 * 4 / 5, button.getButtonView().getLayoutParams().width);
        assertTrue(text.getTextSize() < text.maxTextSize);
        assertTrue(text.getTextSize() >= text.minTextSize);

        text.setText("OK");
        text.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(120, 60, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(text.maxTextSize, text.getTextSize(), 0f);
    }
}
