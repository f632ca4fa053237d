package app.startup.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and its activities: the current one is the last resumed, the top one the
 * last created of those not yet destroyed.
 */
public class SdkManager implements Application.ActivityLifecycleCallbacks {
    public static final SdkManager INSTANCE = new SdkManager();

    public Application application;
    public Activity currentActivity;
    public final List<Activity> activities = new ArrayList<>();

    public static SdkManager instance() {
        return INSTANCE;
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** The ids that the stats server hands out, and their mode; kept until the next configuration. */
    public String configuredId;
    public String configuredKey;
    public int configuredMode;

    public void configure(String id, String key, int mode) {
        configuredId = id;
        configuredKey = key;
        configuredMode = mode;
    }

    /** The event and log options that a tester's override file turns on. */
    public EventConfig options;

    public void applyOptions(EventConfig options) {
        this.options = options;
    }

    /** Logs go to logcat as they come (LogManager keeps none back), so there is nothing to flush. */
    public void flushLogs() {
    }
}
