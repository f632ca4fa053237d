package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The in-SDK route, used where the game-center app is absent: its web pages and its thread. */
public class HyUtils {
    /** The game center's web address, set by the host; none is built in. */
    public static String urlPrefix = "";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static boolean isEnabled(Context context) {
        return !MiCommplatform.isSdkServiceExist(context);
    }

    /** The game's page on the game center's site. */
    public static String getUrlSuffix(Context context) {
        return "/game/" + context.getPackageName();
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
