/*
 * Describes the device as a ROM value built from android.os.Build: the manufacturer string as
 * name, the SDK level as baseVersion and the incremental build string as version.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The system the game runs on: its maker's name and its versions. */
public class OSUtils {
    public static final class ROM {
        private final String name;
        private final int baseVersion;
        private final String version;

        ROM(String name, int baseVersion, String version) {
            this.name = name;
            this.baseVersion = baseVersion;
            this.version = version;
        }

        public String name() {
            return name;
        }

        public int getBaseVersion() {
            return baseVersion;
        }

        public String getVersion() {
            return version;
        }
    }

    public static ROM getRom() {
        // Nothing is cached, so each call reads Build again and returns a new ROM.
        return new ROM(Build.MANUFACTURER, Build.VERSION.SDK_INT, Build.VERSION.INCREMENTAL);
    }
}
