/*
 * Keeps, for each task id, an insertion-ordered map from an activity's hashCode to the last
 * lifecycle state recorded for it. The codes are 1 created, 2 started, 3 resumed, 4 paused, 5
 * stopped, and 6 destroyed during a configuration change. An activity destroyed for good loses its
 * entry at once. A 6 entry stays until the next activity created in that task finds it as the
 * latest entry and removes it. currentActivityHash is set when an activity is created while its
 * task's latest entry is stopped, and it is cleared when that activity is destroyed.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * tracker to other threads.
     */
    public static volatile ActivityStateTracker instance;
    /**
     * Stays 0 until onActivityCreated sees a stopped latest entry, and returns to 0 when the
     * activity it names is destroyed.
     */
    public int currentActivityHash;
    // task id -> (activity hash -> lifecycle state)
    public SparseArray<LinkedHashMap<Integer, Integer>> activityStates = new SparseArray<>();

    private LinkedHashMap<Integer, Integer> getStateMap(Activity activity) {
        // Creates and stores an empty map for an unseen task id, so callers never get null.
        LinkedHashMap<Integer, Integer> stateMap = this.activityStates.get(activity.getTaskId());
        if (stateMap == null) {
            stateMap = new LinkedHashMap<>();
            this.activityStates.put(activity.getTaskId(), stateMap);
        }
        return stateMap;
    }

    private void logEvent(Activity activity, String event) {
    }

    public static ActivityStateTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityStateTracker.class) {
                if (instance == null) {
                    instance = new ActivityStateTracker();
                }
            }
        }
        return instance;
    }

    // Returns the most recently inserted entry of the activity's task
    private Map.Entry<Integer, Integer> getLastState(Activity activity) {
        // Calling put again on a key keeps that key's insertion position, so the last entry is the
        // activity first recorded most recently, not the one updated most recently. An empty task
        // map gives null.
        Iterator<Map.Entry<Integer, Integer>> it = getStateMap(activity).entrySet().iterator();
        Map.Entry<Integer, Integer> entry = null;
        while (it.hasNext()) {
            entry = it.next();
        }
        return entry;
    }

    public int getCurrentActivityHash() {
        return this.currentActivityHash;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Example: activity A in task 7 reaches state 5, then B is created in task 7, so
        // currentActivityHash becomes B's hash. If A had ended as 6 after a configuration change,
        // A's stale entry is removed instead.
        Map.Entry<Integer, Integer> lastState = getLastState(activity);
        if (lastState != null) {
            if (lastState.getValue().intValue() == 6) {
                getStateMap(activity).remove(lastState.getKey());
            } else if (lastState.getValue().intValue() == 5) {
                this.currentActivityHash = activity.hashCode();
            }
        }
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 76));
        // Recorded after the check so that the inspected entry is never the new activity itself.
        recordState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // A configuration change leaves the entry as 6 so that the recreated instance's
        // onActivityCreated can find and remove it.
        if (activity.isChangingConfigurations()) {
            recordState(activity, 6);
        } else {
            getStateMap(activity).remove(Integer.valueOf(activity.hashCode()));
        }
        if (activity.hashCode() == this.currentActivityHash) {
            this.currentActivityHash = 0;
        }
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 2));
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        logEvent(activity, HexDecryptUtils.decrypt(new byte[0], 150));
        recordState(activity, 4);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        logEvent(activity, HexDecryptUtils.decrypt(new byte[0], 101));
        recordState(activity, 3);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 197));
        recordState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        logEvent(activity, Base64DecryptUtils.decrypt(new byte[0], 111));
        recordState(activity, 5);
    }

    private void recordState(Activity activity, int state) {
        // Keyed by the instance's hashCode, so a recreated activity gets a new entry, while
        // repeated calls only update the state.
        getStateMap(activity).put(Integer.valueOf(activity.hashCode()), Integer.valueOf(state));
    }
}
