package ads.sdk.common.base.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A module of the service registry that takes the app's start and the activities' lifecycle.
 */
public interface ResourceValueParser {
    void onStartup();

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onApplicationAttach(Application app, Context context);

    void onInit(Context context);

    void onApplicationCreated(Application app);
}
