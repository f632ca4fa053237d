/*
 * A static logging facade over android.util.Log. Its aliases (log, d, e, logError, logWarning)
 * each forward to debug, error or warn, so they differ only in level. The throwable variants
 * written here check isEnabled before writing and pass the throwable on to Log.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The event SDK's log: the plain calls come from the app's logger; {@link #enabled} turns all
 * logging on, {@link #debugEnabled} is the SDK's debug mode (OneTrack.setDebugMode).
 */
public class Logger2 extends util.store.Logger2 {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads without
     * locking.
     */
    public static volatile boolean debugEnabled;

    /**
     * Log.d appends the throwable's stack trace to the message.
     */
    public static void debug(String tag, String msg, Throwable t) {
        if (isEnabled()) {
            Log.d(tag, msg, t);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (isEnabled()) {
            Log.e(tag, msg, t);
        }
    }

    /**
     * Both log overloads write at debug level, not at a level of their own.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    /**
     * Unlike the other throwable variants, this one has no inherited method to forward to, so it
     * checks isEnabled and calls Log.w itself.
     */
    public static void logWarning(String tag, String msg, Throwable t) {
        if (isEnabled()) {
            Log.w(tag, msg, t);
        }
    }

    /**
     * Returns the prefix followed by the tag, so buildTag("Net") gives "EventSdk-Net". formatTag
     * gives the same result.
     */
    public static String buildTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static String formatTag(String tag) {
        return buildTag(tag);
    }

    /**
     * A compile-time constant, so it is inlined and already set when buildTag runs, even though it
     * is declared after the methods.
     */
    private static final String TAG_PREFIX = "EventSdk-";
}
