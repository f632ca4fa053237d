/*
 * Forwards each AnalyticsService call to the bpob singleton and adds no logic or state of its own.
 * Each method fetches the instance through getInstance and passes its arguments through unchanged,
 * so any ordering the lifecycle calls need is enforced, if at all, inside bpob.
 */
package app.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.d.e.bpob;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.service.api.AnalyticsService;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsBridge implements AnalyticsService {

    @Override
    public void preload() {
        // Only obtains the instance and discards it, so any effect comes from whatever getInstance
        // does on first use.
        bpob.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        bpob.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        bpob.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        bpob.getInstance().activityOnPause(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        bpob.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void init(Context context) {
        bpob.getInstance().init(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        bpob.getInstance().applicationOnCreate(application);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // The map is handed over as received, null included.
        bpob.getInstance().event(context, eventId, map);
    }
}
