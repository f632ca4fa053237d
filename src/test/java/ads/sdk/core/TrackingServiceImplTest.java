package ads.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.agent.base.AdManager2;
import ad.agent.base.AdManager2Test;

/** The registry's lifecycle module hands each activity's destroy to the ad manager. */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceImplTest {

    @Test
    public void activityDestroyReachesTheAdManagersAdapters() {
        AdManager2 manager = AdManager2.getInstance4();
        manager.adSources.clear();
        manager.loadPluginByName(AdManager2Test.CountingAdapter.class.getName());
        AdManager2Test.CountingAdapter adapter = (AdManager2Test.CountingAdapter) manager.adSources.get(0);

        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();

        assertEquals(1, adapter.paused);
        assertTrue(adapter.destroyed > 0);
        manager.adSources.clear();
    }
}
