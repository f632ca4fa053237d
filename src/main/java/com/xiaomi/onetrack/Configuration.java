/*
 * Holds an app's settings, fixed when built: Builder collects values through chained setters and
 * build copies them into a new Configuration. adEventAppId, pluginId and international are not set
 * by the builder, so they stay null, null and false.
 */
package com.xiaomi.onetrack;

/** The settings an app gives the SDK when it creates its instance. */
public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;
    private String adEventAppId;
    private String pluginId;
    private boolean international;

    /**
     * The values are copied once, so setter calls made on the builder afterwards don't change a
     * Configuration already built.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isInternational() {
        return international;
    }

    /**
     * Each setter returns the builder itself so calls chain; a value never set keeps its Java
     * default, null for the strings and mode and false for the flags.
     */
    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        /**
         * build can be called again and returns another independent Configuration from the
         * builder's current values.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
