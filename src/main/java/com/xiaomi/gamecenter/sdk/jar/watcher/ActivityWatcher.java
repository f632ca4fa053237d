/*
 * Counts started activities to tell when the whole app leaves the foreground, and passes resumed
 * and stopped activities to one callback; each register call adds another watcher that gets every
 * event.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/**
 * Watches the game's activities for a callback: the resumed one is anti-addiction's foreground
 * activity; when the last started one stops, the app has gone to the background.
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private final ActivityWatcherCallback callback;
    /**
     * Counts activities started and not yet stopped; Android delivers lifecycle callbacks on the
     * main thread, so this plain int is touched only there.
     */
    private int started;

    private ActivityWatcher(ActivityWatcherCallback callback) {
        this.callback = callback;
    }

    public static void register(Application application, ActivityWatcherCallback callback) {
        application.registerActivityLifecycleCallbacks(new ActivityWatcher(callback));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Stored before the callback runs, so the callback can already read this activity from
        // MiAntiSDK.getActivity.
        MiAntiSDK.setActivity(activity);
        callback.onActivityResumed(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callback.onActivityStopped(activity);
        // Clamped at zero so a stop without a counted start cannot drive the count negative; with
        // one started activity, its stop takes 1 to 0 and onAppBackground fires after
        // onActivityStopped.
        if (--started <= 0) {
            started = 0;
            callback.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
