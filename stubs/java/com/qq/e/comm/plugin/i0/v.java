/*
 * Stand-in for the ad network plug-in's event report under its short name (outside code).
 */
package com.qq.e.comm.plugin.i0;

import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.ReportContext;

public class v {
    public static void a(int eventId, Object context) {
        EventDispatcher.report(eventId, (ReportContext) context);
    }
}
