/*
 * Stand-in for the ad network plug-in's error reporting (outside code): logs each error code given.
 */
package com.qq.e.comm.plugin.report;

import android.util.Log;

public class ErrorReporter {
    public static void reportError(ReportContext context, int errorCode, boolean multiChannel) {
        Log.i(EventDispatcher.TAG, "error " + errorCode + " multiChannel=" + multiChannel + " context=" + context);
    }
}
