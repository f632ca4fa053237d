/*
 * Entry point for callers: init must run first because it sets BuildFlags.logMode, which both
 * other methods check before doing anything. init also records whether a package is installed as
 * the debug flag, and getOuid asks the singleton service client for the "OUID" value.
 */
package app.ouid;

import android.content.Context;

import identifier.vendor.binder.remote.service.client.BuildFlags;
import identifier.vendor.binder.remote.service.client.SignatureServiceClient;

/**
 * OuidSdk sdk入口
 */

public class OuidSdk {

    public static boolean isDebugMode() {
        // logMode acts as the "initialised" marker, so calling this before init throws instead of
        // returning a stale flag.
        if (!BuildFlags.logMode) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return BuildFlags.debugMode;
    }

    public static void init(Context context) {
        BuildFlags.debugMode = SignatureServiceClient.SingletonHolder.INSTANCE.isPackageInstalled(context.getApplicationContext());
        BuildFlags.logMode = true;
    }

    public static String getOuid(Context context) {
        if (!BuildFlags.logMode) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SignatureServiceClient.SingletonHolder.INSTANCE.bindAndQuery(context.getApplicationContext(), "OUID");
    }
}
