/*
 * Checks the launcher returned by LauncherFactory.create() against Robolectric's package manager.
 * The first test registers an activity in com.target.app with a VIEW filter for the targetapp
 * scheme, so the link resolves, launch returns true, and the started intent is read back from the
 * shadow application. The second test registers nothing and shows that launch returns false for an
 * unresolvable link and for a null one, with no activity started.
 */
package app.intent.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    /** A deep link with an installed target package opens in that package. */
    @Test
    public void deepLinkOpensInTheInstalledPackage() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName target = new ComponentName("com.target.app", "com.target.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("targetapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);

        assertTrue(LauncherFactory.create().launch(app, "targetapp://open/item", "com.target.app"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.target.app", started.getPackage());
        assertEquals("targetapp://open/item", started.getDataString());
        // FLAG_ACTIVITY_NEW_TASK is needed because launch is given the application context rather
        // than an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nothingIsStartedWhenNeitherTheLinkNorThePackageCanBeOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), starting an intent that no activity handles throws instead
        // of being silently recorded. The launcher still returns false rather than failing the
        // test.
        shadowOf(app).checkActivities(true);

        assertFalse(LauncherFactory.create().launch(app, "nowhere://x", "com.absent.app"));
        assertFalse(LauncherFactory.create().launch(app, null, "com.absent.app"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
