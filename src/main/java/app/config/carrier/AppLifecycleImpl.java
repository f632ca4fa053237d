/*
 * Forwards each host lifecycle callback one-to-one to the PayManager singleton, adding no logic of
 * its own. The order in which the hooks fire is set by whoever drives the ActivityEventHandler, so
 * PayManager receives them in that same order. The @ServiceImpl marker declares this class as an
 * implementation of that interface.
 */
package app.config.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.modules.lifecycle.ActivityEventHandler;

@ServiceImpl
public class AppLifecycleImpl implements ActivityEventHandler {

    @Override
    public void preload() {
        PayManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void init(Context context) {
        PayManager.getInstance().init(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }
}
