package app.asset.secure;

import ad.util.AppLogger;

/**
 * The app's log calls, printed through AppLogger and its level switch.
 */
public class LogUtils {
    public static void logWarning(String tag, String message) {
        AppLogger.logWarn(tag, message);
    }
}
