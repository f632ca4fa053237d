/*
 * Holds two static boolean switches that default to false.
 */
package identifier.vendor.binder.remote.service.client;

public class BuildFlags {
    public static boolean logMode;
    public static boolean debugMode;
}
