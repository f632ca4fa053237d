package ad.agent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ad.item.view.AdItem;
import ad.mediation.interstitial.MediationAdapter;

import app.startup.bootstrap.SdkManager;

/** The engine's calls into the ad manager: load, show and close. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /** The activities it started leave the app's activity list, as if destroyed. */
    @After
    public void forgetActivities() {
        SdkManager.instance().activities.clear();
        SdkManager.instance().currentActivity = null;
    }


    /** The network plug-in, as the hidden plug-in list would name it, counting the hooks it is given. */
    public static class CountingAdapter extends MediationAdapter {
        public int appCreated;
        public int resumed;
        public int paused;
        public int destroyed;

        @Override
        public void applicationOnCreate(android.app.Application application) {
            appCreated++;
        }

        @Override
        public void onResume() {
            resumed++;
        }

        @Override
        public void onPause() {
            paused++;
        }

        @Override
        public void onDestroy() {
            destroyed++;
        }
    }

    @Test
    public void relaysTheAppAndActivityLifecycleToTheLoadedAdapters() {
        AdManager2 manager = AdManager2.getInstance4();
        assertSame(RuntimeEnvironment.getApplication(), manager.getApplication());
        manager.adSources.clear();
        // the scan stops at the plug-in list's hidden tag: the test names the plug-in as the list would
        manager.loadPluginByName(CountingAdapter.class.getName());
        CountingAdapter adapter = (CountingAdapter) manager.adSources.get(0);

        manager.applicationOnCreate(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(AppActivity.class).setup().pause();

        assertEquals(1, adapter.appCreated);
        assertEquals(1, adapter.resumed);
        assertEquals(1, adapter.paused);
        assertSame(adapter, manager.findAdSourceByName(MediationAdapter.NAME));
        manager.adSources.clear();
    }

    @Test
    public void startAdLoadKeepsTheRequestAndReportsThatNoAdapterHasItsName() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdManager2 manager = AdManager2.getInstance4();
        manager.startAdLoad("{\"\":\"31\"}");
        manager.startAdLoad("not json");
        ShadowLooper.idleMainLooper();

        AdSlot slot = manager.getAdRequestById(31);
        assertEquals(AdSlot.STATE_FAILED, slot.getState());
        assertTrue(slot.errorReason.endsWith("31"));
        assertNull(manager.getAdRequestById(-1));
    }

    @Test
    public void showStopsWhereNoAdapterHasTheRequestsNameAndCloseAdByIdReadiesIt() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdManager2 manager = AdManager2.getInstance4();
        manager.startAdLoad("{\"\":\"32\"}");
        ShadowLooper.idleMainLooper();

        // showAd splits the engine's JSON on a hidden separator, into characters that name no request,
        // and so stops without a crash; this is its show step
        manager.showAd("{\"\":\"32\"}");
        assertFalse(manager.processAdRequest(manager.getAdRequestById(32), null));
        manager.closeAdById("{\"\":\"32\"}");
        ShadowLooper.idleMainLooper();

        AdSlot slot = manager.getAdRequestById(32);
        assertEquals(AdSlot.STATE_CLOSED, slot.getState());
        assertTrue(AdManager.obtain().readySlots.contains(slot));
    }

    /** A network plug-in under the name the request gives, whose ad comes at once. */
    public static class LoadingAdapter extends MediationAdapter {
        @Override
        public String getName() {
            return "35";
        }

        @Override
        public void loadAD(AdSlot slot) {
            slot.onLoaded(new AdItem());
        }
    }

    @Test
    public void isAdReadyAnswersWhetherTheRequestsItemHasLoaded() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdManager2 manager = AdManager2.getInstance4();
        manager.adSources.clear();
        manager.startAdLoad("{\"\":\"36\"}");
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isAdReady(manager.getAdRequestById(36)));

        manager.loadPluginByName(LoadingAdapter.class.getName());
        manager.startAdLoad("{\"\":\"35\"}");
        ShadowLooper.idleMainLooper();

        assertTrue(manager.isAdReady(manager.getAdRequestById(35)));
        manager.adSources.clear();
    }

    /** With a load delay and no init agent, a load waits the delay and then goes to its agent, once. */
    @Test
    public void aLoadDelayWithoutAnInitAgentLoadsAfterTheDelay() {
        int[] loads = new int[1];
        MediationAdapter adapter = new MediationAdapter() {
            @Override
            public void loadAD(AdSlot slot) {
                loads[0]++;
                super.loadAD(slot);
            }
        };
        adapter.baseInitAgent = null;
        adapter.setDelayLoadAdTime(3);

        AdSlot slot = new AdSlot();
        adapter.loadAD(slot);
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(AdSlot.STATE_NEW, slot.getState());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // the slot's hidden type has no agent: dispatching it fails the slot
        assertEquals(AdSlot.STATE_FAILED, slot.getState());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, loads[0]);
    }

    @Test
    public void closeEndsTheRequest() {
        AdManager2 manager = AdManager2.getInstance4();
        manager.startAdLoad("{\"\":\"34\"}");
        AdSlot slot = manager.getAdRequestById(34);
        assertNotNull(slot);

        slot.close();

        assertNull(manager.getAdRequestById(34));
        assertEquals(AdSlot.STATE_CLOSED, slot.getState());
    }

    /** An ad view that already sits in a group is moved into the container, not its old group with it. */
    @Test
    public void attachViewToGroupMovesAParentedViewIntoTheContainer() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        FrameLayout oldParent = new FrameLayout(context);
        View view = new View(context);
        oldParent.addView(view);

        AdManager2.getInstance4().attachViewToGroup(view, "banner", container);

        assertSame(container, view.getParent());
        assertEquals(0, oldParent.getChildCount());
    }

    /** An item placed in a group with a LinearLayout's layout params gets them as a FrameLayout's, same size. */
    @Test
    public void attachToGroupTakesNonFrameLayoutParams() {
        AdItem item = new AdItem();
        FrameLayout.LayoutParams[] given = new FrameLayout.LayoutParams[1];
        item.groupListener = (group, views, params) -> given[0] = params;

        item.attachToGroup(new FrameLayout(RuntimeEnvironment.getApplication()), new ArrayList<>(),
                new LinearLayout.LayoutParams(5, 7));

        assertEquals(5, given[0].width);
        assertEquals(7, given[0].height);
    }
}
