/*
 * Stand-in for the ad network plug-in's event parameters under another name (outside code).
 */
package com.qq.e.comm.plugin.stat;

public class EventParams extends com.qq.e.comm.plugin.report.EventParams {
}
