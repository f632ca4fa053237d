/*
 * Tests ActivityStateTracker, a lifecycle callback that keeps a map per task id from an activity's
 * hashCode to a state number, along with the hash of the current activity. Each test clears the
 * static instance, registers a fresh tracker with the application and unregisters it afterward, so
 * no entries carry over between tests. The states checked are 2 after start, 3 after resume, 4
 * after pause and 5 after stop; destroy removes the activity's entry.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ActivityStateTrackerTest {

    private Application application;
    private ActivityStateTracker tracker;

    @Before
    public void register() {
        // With the static instance cleared, getInstance makes a new tracker. The assertSame below
        // checks that later calls return that same object.
        ActivityStateTracker.instance = null;
        application = RuntimeEnvironment.getApplication();
        tracker = ActivityStateTracker.getInstance();
        assertSame(tracker, ActivityStateTracker.getInstance());
        application.registerActivityLifecycleCallbacks(tracker);
    }

    @After
    public void unregister() {
        application.unregisterActivityLifecycleCallbacks(tracker);
        ActivityStateTracker.instance = null;
    }

    /**
     * Looks up the map for the activity's task id. Its keys are activity hashCodes and its values
     * are state numbers.
     */
    private LinkedHashMap<Integer, Integer> states(Activity activity) {
        return tracker.activityStates.get(activity.getTaskId());
    }

    @Test
    public void recordsEachActivitysLifecycleStateInItsTask() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity a = first.get();
        assertEquals(Integer.valueOf(3), states(a).get(a.hashCode())); // resumed
        first.pause();
        assertEquals(Integer.valueOf(4), states(a).get(a.hashCode()));
        first.stop();
        assertEquals(Integer.valueOf(5), states(a).get(a.hashCode()));

        // created over a stopped activity: the new one becomes current
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        Activity b = second.get();
        // create alone is enough to make b current, even before start or resume, while a is
        // stopped.
        assertEquals(b.hashCode(), tracker.getCurrentActivityHash());
        second.start();
        assertEquals(Integer.valueOf(2), states(b).get(b.hashCode()));
        second.resume();
        assertEquals(Integer.valueOf(3), states(b).get(b.hashCode()));

        second.pause().stop().destroy();
        // Once b is destroyed its entry is gone, and the current hash becomes 0 rather than
        // falling back to the stopped a. Destroying a then leaves the task's map in place but
        // empty, with size 0 rather than null.
        assertNull(states(b).get(b.hashCode()));
        assertEquals(0, tracker.getCurrentActivityHash());
        first.destroy();
        assertEquals(0, states(a).size());
    }

    @Test
    public void aRecreatedActivityReplacesTheOneDestroyedForTheConfigurationChange() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity before = controller.get();

        // recreate destroys the old instance and makes a new one. The tracker must drop the old
        // hash, leaving only the new activity, in state 3.
        controller.recreate();
        Activity after = controller.get();

        assertNotSame(before, after);
        assertNull(states(after).get(before.hashCode()));
        assertEquals(Integer.valueOf(3), states(after).get(after.hashCode()));
        assertEquals(1, states(after).size());
    }
}
