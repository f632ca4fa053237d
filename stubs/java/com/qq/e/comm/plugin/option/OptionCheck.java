/*
 * Stand-in for the ad network plug-in's option check (outside code): the app sets no option here, so
 * the caller's default stands.
 */
package com.qq.e.comm.plugin.option;

public class OptionCheck {
    public static boolean isEnabled(boolean defaultValue) {
        return defaultValue;
    }
}
