package com.config;

import app.asset.secure.DeviceUtils;
import app.startup.bootstrap.SdkManager;

/**
 * The app's build configuration: a value of the manifest's application meta-data by name.
 */
public final class ConfigReader {
    /** The value under the name, or "" where the manifest has none. */
    public static String readValue(String name) {
        String value = DeviceUtils.getMetaDataString(SdkManager.instance().getContext(), name);
        return value == null ? "" : value;
    }
}
