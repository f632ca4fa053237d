package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Anti-addiction: the game's foreground activity, the user it applies to and whether that user has
 * passed the real-name check. Starting it for a user whose check is unknown asks the app's callback.
 */
public class MiAntiSDK {
    private static Context context;
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static volatile UserInfo userInfo;
    private static AppAntiStateChangeListener.AntiStateCallback stateCallback;

    public static void init(Context appContext, AppAntiStateChangeListener.AntiStateCallback callback) {
        context = appContext.getApplicationContext();
        stateCallback = callback;
    }

    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    /** The foreground activity, else the application. */
    public static Context getContext() {
        Activity current = activity.get();
        return current != null ? current : context;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /** Starts anti-addiction for the game; where no check has answered yet for the user, asks for one. */
    public static void start(String packageName) {
        if (!MiAntiConstants.antiEnabled) {
            return;
        }
        if (userInfo == null && stateCallback != null) {
            Logger.i("anti: real-name check for " + packageName + " -> " + stateCallback.isVerified());
        }
    }
}
