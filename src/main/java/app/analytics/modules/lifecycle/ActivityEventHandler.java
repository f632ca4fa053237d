package app.analytics.modules.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A lifecycle module of the generated registries: the Application and the launcher call its hooks
 * at the points their names give.
 */
public interface ActivityEventHandler {
    void preload();

    void onActivityCreate(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onAttachBaseContext(Application application, Context base);

    void init(Context context);

    void onApplicationCreate(Application application);

    void onNewIntent(Intent intent);
}
