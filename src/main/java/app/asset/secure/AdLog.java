package app.asset.secure;

/**
 * The ad parts' name for the app's log calls.
 */
public class AdLog extends LogUtils {
}
