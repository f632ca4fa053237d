/*
 * Stand-in for the ad network plug-in's ad-type checks under a second name (outside code).
 */
package com.qq.e.comm.plugin.adtype;

public class AdTypeChecker extends com.qq.e.comm.plugin.checker.AdTypeChecker {
}
