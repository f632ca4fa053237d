package app.analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.utils.az;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import app.analytics.MessageDispatcher;
import app.asset.secure.PreferenceStore;
import app.cache.db.EventUploader;
import app.device.DeviceInfo;
import app.idcard.verify.ToastActivity;
import app.network2.StatsManager;

/**
 * The stats SDK's keys are hidden, so all of them are the same empty text and share one entry of
 * the store. Where a test looks past that, it empties the store first, as if the keys differed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @After
    public void reset() {
        AnalyticsManager.instance = null;
        StatsManager.instance = null;
        ConfigManager.instance = null;
    }

    static void emptyTheStore() {
        PreferenceStore.getMMKV().prefs.edit().clear().commit();
    }

    static Map<String, Object> params() {
        return new HashMap<>();
    }

    /**
     * Job: the Application starts the stats SDK. The start stores its counter's 0 first and stops
     * at the daily status, whose long key is that same entry; the device id was collected by then.
     * Each event is then skipped, as the config version reads that 0 too.
     */
    @Test
    public void theApplicationStartsTheSdkWhichSkipsEventsOnItsHiddenConfigVersion() {
        AnalyticsManager manager = AnalyticsManager.getInstance();

        assertSame(RuntimeEnvironment.getApplication(), manager.context);
        assertNotNull(EventUploader.getInstance().dbHelper);
        assertEquals(az.DUcVXhZSRv(), DeviceInfo.getInstance().deviceId);
        assertEquals(0, StatsManager.getInstance().getConfigVersion());
        assertTrue(manager.shouldSkipEvent("level_up", params()));
    }

    /**
     * The event gate: in allow-list mode (its mode key and the mode's name are both empty, so it
     * is on) only allowed events pass; an allowed event of a configured type is kept apart.
     */
    @Test
    public void onlyAllowedEventsPassAndTypedOnesAreKeptApart() {
        emptyTheStore();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        ConfigManager config = ConfigManager.getInstance();
        Map<String, Object> params = params();
        params.put("coins", 5);

        assertTrue(manager.shouldSkipEvent("level_up", params));
        config.allowedEvents.add("level_up");
        assertFalse(manager.shouldSkipEvent("level_up", params));

        config.eventTypes.put("level_up", 3);
        assertTrue(manager.shouldSkipEvent("level_up", params));
        assertEquals(5, config.records.get(3).get(0).get("coins"));
        assertEquals("level_up", config.records.get(3).get(0).get("event"));
    }

    /** The user's fields go into the params of the next reports; the first launch is kept once. */
    @Test
    public void theUsersFieldsAreKeptAndTheFirstLaunchOnce() throws Exception {
        emptyTheStore();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.setUserId("{\"uid\":\"u1\",\"vip\":2}");
        assertEquals("u1", StatsManager.getInstance().pendingParams.get("uid"));
        assertEquals(2, StatsManager.getInstance().pendingParams.get("vip"));

        emptyTheStore();
        manager.recordFirstLaunch();
        long first = PreferenceStore.getLong("", 0);
        Thread.sleep(5);
        manager.recordFirstLaunch();
        assertTrue(first > 0);
        assertEquals(first, PreferenceStore.getLong("", 0));
    }

    /**
     * Job: page time. The launcher is a host activity (IBase): its resume starts the page clock,
     * its pause reports the time on the page and clears the clock. The report is an event whose
     * hidden name is empty; the test's config keeps it apart, where its duration can be read.
     * An activity that is not a host leaves the clock alone.
     */
    @Test
    public void theLaunchersResumeAndPauseReportItsTimeOnPage() throws Exception {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(manager.pageStartTime > 0);

        emptyTheStore();
        ConfigManager.getInstance().allowedEvents.add("");
        ConfigManager.getInstance().eventTypes.put("", 1);
        Thread.sleep(50);
        launcher.pause();

        assertEquals(0, manager.pageStartTime);
        assertTrue(Integer.parseInt((String) ConfigManager.getInstance().records.get(1).get(0).get("")) >= 50);

        Robolectric.buildActivity(ToastActivity.class).setup().pause();
        assertEquals(0, manager.pageStartTime);
    }

    /** Job: the report timer. Stopped by the SDK's stopTimer, it starts again on a new timer. */
    @Test
    public void theReportTimerStartsAgainAfterItIsStopped() {
        AnalyticsManager.getInstance().stopTimer();
        emptyTheStore();
        ReportTimer.getInstance().startTimer();
        assertNotNull(ReportTimer.getInstance().timer);
        ReportTimer.getInstance().cancelTimer();
    }

    /** The analytics message dispatcher handles a message posted to it while no one listens. */
    @Test
    public void aMessagePostedToTheDispatcherIsHandledWithoutListeners() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        assertTrue(dispatcher.sendEmptyMessage(1));
        ShadowLooper.idleMainLooper();
        assertFalse(dispatcher.hasMessages(1));
    }
}
