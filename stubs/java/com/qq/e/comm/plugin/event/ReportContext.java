/*
 * Stand-in for the ad network plug-in's report context under another name (outside code).
 */
package com.qq.e.comm.plugin.event;

public class ReportContext extends com.qq.e.comm.plugin.report.ReportContext {
}
