/*
 * Stand-in for the ad network's mediation SDK: its start settings.
 */
package com.xiaomi.ad.mediation.mimonew;

/**
 * Builder sets fields on one instance that build returns.
 */
public class MIMOAdSdkConfig {
    public boolean debug;
    public boolean staging;

    public static class Builder {
        private final MIMOAdSdkConfig config = new MIMOAdSdkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setStaging(boolean staging) {
            config.staging = staging;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return config;
        }
    }
}
