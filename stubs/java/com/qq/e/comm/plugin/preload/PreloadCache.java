/*
 * Stand-in for the ad network plug-in's preload cache (outside code): the host preloads nothing here,
 * so no constraints find a preloaded ad.
 */
package com.qq.e.comm.plugin.preload;

import com.qq.e.comm.plugin.data.AdConstraints;

public class PreloadCache {
    private static final PreloadCache INSTANCE = new PreloadCache();

    public static PreloadCache getInstance() {
        return INSTANCE;
    }

    public Object get(AdConstraints constraints) {
        return null;
    }
}
