/*
 * Stand-in for the ad network plug-in's event reporting under another name (outside code).
 */
package com.qq.e.comm.plugin.event;

public class EventDispatcher extends com.qq.e.comm.plugin.report.EventDispatcher {
}
