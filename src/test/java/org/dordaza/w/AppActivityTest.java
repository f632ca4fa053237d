/*
 * Checks, under Robolectric, that launching AppActivity runs inside a GameApplication and that the
 * SdkManager singleton records that application and the activity as both current and top. It then
 * checks the activity's channel, project id, flags and contact text against fixed expected values,
 * and that tearing the activity down clears both activity references.
 */
package org.dordaza.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gamesdk.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.startup.bootstrap.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsUnderTheApplicationAndAnswersFromTheManifest() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        SdkManager sdkManager = SdkManager.instance();
        // Both accessors must return the same object, so either name reaches one shared manager.
        assertSame(sdkManager, SdkManager.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), sdkManager.getApplication());
        assertSame(activity, sdkManager.getCurrentActivity());
        assertSame(activity, sdkManager.getTopActivity());

        assertEquals("oppo", activity.getChannel());
        assertEquals("10001", activity.getPrjid());
        assertTrue(activity.IsOppo());
        assertFalse(activity.DebugPay());
        assertEquals("客服 QQ：1000000000", activity.GetEmail());

        // After the full pause, stop and destroy sequence, both references are expected to be
        // null, so the manager must drop an activity once it is destroyed.
        controller.pause().stop().destroy();
        assertNull(sdkManager.getCurrentActivity());
        assertNull(sdkManager.getTopActivity());
    }
}
