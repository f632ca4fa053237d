/*
 * Builds one log line per call and writes it to android.util.Log under the single tag below. Each
 * method but toLogString passes its priority and arguments to print, so the logging methods differ
 * only in priority and in which argument leads the text.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

import java.util.Arrays;

/**
 * The plug-in utilities' log, over android.util.Log: a message, then its arguments; a Throwable among
 * them is logged with its stack trace.
 */
public class Logger2 {
    public static final String TAG = "AdPluginUtil";

    private static void print(int priority, String message, Object... args) {
        // String.valueOf makes a null message print as "null" instead of throwing.
        StringBuilder text = new StringBuilder(String.valueOf(message));
        Throwable throwable = null;
        // Arguments follow the message, separated by spaces. An Object[] argument prints its
        // elements: logTagged("Net", "fail", 3) gives "Net fail [3]". Only the last Throwable is
        // kept, and it is never printed inline.
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                throwable = (Throwable) arg;
            } else {
                text.append(' ').append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : arg);
            }
        }
        // The stack trace goes on its own line after the text.
        Log.println(priority, TAG, throwable == null ? text.toString() : text + "\n" + Log.getStackTraceString(throwable));
    }

    public static void log(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void logFormat(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void logTag(String tag, String message) {
        // The tag is passed as the message, so it leads the text and the message follows it.
        print(Log.DEBUG, tag, message);
    }

    public static void logTagged(String tag, String message, Object... args) {
        print(Log.DEBUG, tag, message, args);
    }

    public static void debug(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void info(String message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void warn(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void error(String message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void logError(String message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void logException(String message, Throwable throwable) {
        print(Log.ERROR, message, throwable);
    }

    public static String toLogString(Object value) {
        return String.valueOf(value);
    }
}
