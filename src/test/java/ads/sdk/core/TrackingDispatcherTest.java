package ads.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.base.singleton.Singleton;

@RunWith(RobolectricTestRunner.class)
public class TrackingDispatcherTest {

    @After
    public void reset() {
        Singleton.InstanceCache.instances.remove(TrackingDispatcher.class);
        SdkConfig.INSTANCE.listener = null;
    }

    /**
     * Job: the session timer, as its host drives the dispatcher. Starting the tracking registers the
     * timer; a pause and a stop leave it idle; a resume starts its clock and the next pause adds the
     * seconds since, which are kept, and TrackingPrefs reads them back under the same hidden (empty)
     * key. The timer's "today" check then reads that key as text and fails on the number. The
     * launcher's session starts the clock again.
     */
    @Test
    public void aResumeStartsTheClockAndTheNextPauseKeepsTheSeconds() throws Exception {
        TrackingDispatcher dispatcher = TrackingDispatcher.getDispatcher();
        dispatcher.init();
        SessionTimer timer = dispatcher.listeners.get(0);
        dispatcher.pauseAll();
        dispatcher.stopAll();
        assertEquals(0, timer.startTime);

        dispatcher.resumeAll();
        Thread.sleep(1100);
        try {
            dispatcher.pauseAll();
            fail();
        } catch (ClassCastException expected) {
            // the today check reads the seconds' key as text
        }
        assertTrue(timer.sessionSeconds >= 1);
        assertEquals(timer.totalSeconds, TrackingPrefs.getInstance().getTimestamp(""));

        long resumedAt = timer.startTime;
        dispatcher.startActivitySession(Robolectric.buildActivity(AppActivity.class).setup().get());
        assertTrue(timer.startTime > resumedAt);
    }

    /** Only the events of the host's query list reach its listener. */
    @Test
    public void onlyQueriedEventsReachTheListener() {
        List<String> heard = new ArrayList<>();
        TrackingPrefs prefs = TrackingPrefs.getInstance();
        prefs.addListener((eventId, params) -> heard.add(eventId + params));
        prefs.uploadList(new ArrayList<>(Arrays.asList("login")));
        HashMap<String, String> params = new HashMap<>();
        params.put("day", "2");

        prefs.trackEvent("logout", params);
        prefs.trackEvent("login", params);

        assertEquals(Arrays.asList("login{day=2}"), heard);
    }
}
