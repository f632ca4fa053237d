package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Told of the game's activities: resumed, stopped, and the whole app going to the background. */
public interface ActivityWatcherCallback {
    void onAppBackground();

    void onEvent(String event);

    void onMessage(String message);

    void onActivityStopped(Activity activity);

    void onActivityResumed(Activity activity);
}
