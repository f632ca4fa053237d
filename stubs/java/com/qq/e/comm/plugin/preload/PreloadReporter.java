/*
 * Stand-in for the ad network plug-in's preload reporting (outside code): logs each report.
 */
package com.qq.e.comm.plugin.preload;

import android.util.Log;

import com.qq.e.comm.plugin.data.AdConstraints;
import com.qq.e.comm.plugin.report.EventDispatcher;

public class PreloadReporter {
    public static void report(int step, Object position, AdConstraints constraints) {
        Log.i(EventDispatcher.TAG, "preload " + step + " " + position);
    }
}
