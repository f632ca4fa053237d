package app.sdk.core.lib.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * An analytics service of the generated registries: the Application calls its hooks at the points
 * their names give, and the analytics fan-out hands it each app event.
 */
public interface AnalyticsService {
    void preload();

    void init(Context context);

    void attachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void event(Context context, String eventId, HashMap<String, String> map);
}
