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
}
