/*
 * Stand-in for the ad network plug-in's grouped remote config under a second name (outside code).
 */
package com.qq.e.comm.plugin.remote;

public class ConfigManager extends com.qq.e.comm.plugin.config.ConfigManager {
}
