/*
 * Thin static wrappers that hand each log call to AppLogger, so callers never touch it directly.
 * The short names d and i route through logDebug and logInfo, while e goes straight to the
 * text-only error call.
 */
package app.asset.secure;

import ad.util.AppLogger;

/**
 * The app's log calls, printed through AppLogger and its level switch.
 */
public class LogUtils {
    public static void logWarning(String tag, String message) {
        AppLogger.logWarn(tag, message);
    }

    public static void logInfo(String tag, String message) {
        AppLogger.logInfoText(tag, message);
    }

    public static void logDebug(String tag, String message) {
        AppLogger.logDebugText(tag, message);
    }

    /**
     * Makes the same AppLogger call as logWarning, so either name can be used.
     */
    public static void logWarn(String tag, String message) {
        AppLogger.logWarn(tag, message);
    }

    /**
     * This is the only wrapper that passes a throwable along.
     */
    public static void logWithThrowable(String tag, String message, Throwable throwable) {
        AppLogger.logError(tag, message, throwable);
    }

    public static void d(String tag, String message) {
        logDebug(tag, message);
    }

    public static void i(String tag, String message) {
        logInfo(tag, message);
    }

    public static void e(String tag, String message) {
        AppLogger.logErrorText(tag, message);
    }
}
