package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The float ball's hub: what it is told of the login, the game's activities and the messages. */
public class MiFloatManager {
    private static final MiFloatManager instance = new MiFloatManager();
    private volatile boolean loggedIn;
    private volatile boolean pointShown;
    private volatile boolean messagesPaused;
    private volatile boolean windowShown;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static MiFloatManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void onLoginSuccess() {
        loggedIn = true;
        windowShown = activity.get() != null;
    }

    public void onLoginFailed() {
        loggedIn = false;
    }

    public void onActivityResumed(Activity resumed) {
        activity = new WeakReference<>(resumed);
        windowShown = loggedIn;
    }

    public void onActivityStopped() {
        windowShown = false;
    }

    public void onAppBackground() {
        windowShown = false;
    }

    public void showPoint() {
        pointShown = true;
    }

    public void hidePoint() {
        pointShown = false;
    }

    public void pauseMessages() {
        messagesPaused = true;
    }

    public void hideWindow() {
        windowShown = false;
    }

    public void release() {
        loggedIn = false;
        windowShown = false;
        pointShown = false;
        messagesPaused = false;
    }
}
