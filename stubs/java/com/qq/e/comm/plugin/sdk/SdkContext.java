/*
 * Stand-in for the ad network plug-in's SDK context under another name (outside code).
 */
package com.qq.e.comm.plugin.sdk;

public class SdkContext extends com.qq.e.comm.plugin.core.SdkContext {
    private SdkContext() {
    }
}
