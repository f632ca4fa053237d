/*
 * Stand-in for the ad network plug-in's SDK context under another name (outside code).
 */
package com.qq.e.comm.plugin.manager;

public class SdkContext extends com.qq.e.comm.plugin.core.SdkContext {
    private SdkContext() {
    }
}
