package ads.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ads.sdk.common.base.module.lifecycle.ResourceValueParser;

@ServiceImpl
public class TrackingServiceImpl implements ResourceValueParser {
    @Override
    public void onStartup() {
        AdManager.getInstance();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onApplicationAttach(Application app, Context context) {
        AdManager.getInstance().applicationAttachBaseContext(app, context);
    }

    @Override
    public void onInit(Context context) {
        AdManager.getInstance().init();
    }

    @Override
    public void onApplicationCreated(Application app) {
        AdManager.getInstance().applicationOnCreate(app);
    }
}
