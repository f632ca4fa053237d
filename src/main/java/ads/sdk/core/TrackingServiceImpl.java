/*
 * Implements ResourceValueParser and is annotated @ServiceImpl; each application and activity
 * lifecycle callback is forwarded to the object returned by AdManager2.getInstance4. It keeps no
 * state of its own, and every method is a single delegation, so the order of calls is set by
 * whoever drives ResourceValueParser.
 */
package ads.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.agent.base.AdManager2;
import ads.sdk.common.base.module.lifecycle.ResourceValueParser;

@ServiceImpl
public class TrackingServiceImpl implements ResourceValueParser {
    @Override
    public void onStartup() {
        // Only fetches the instance and discards it; any startup work happens inside getInstance4.
        AdManager2.getInstance4();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getInstance4().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getInstance4().activityOnResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager2.getInstance4().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager2.getInstance4().activityOnDestroy(activity);
    }

    @Override
    public void onApplicationAttach(Application app, Context context) {
        // Passes both the application and the base context through unchanged.
        AdManager2.getInstance4().applicationAttachBaseContext(app, context);
    }

    @Override
    public void onInit(Context context) {
        AdManager2.getInstance4().init();
    }

    @Override
    public void onApplicationCreated(Application app) {
        AdManager2.getInstance4().applicationOnCreate(app);
    }
}
