/*
 * Stand-in for the ad network plug-in's SDK context (outside code): the host hands in its context and
 * app key at its start; the config, settings, strategy and URL stores answer what the host loads into
 * them, else the caller's default. sdk.SdkContext and manager.SdkContext are the same context.
 */
package com.qq.e.comm.plugin.core;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.plugin.core.config.SdkConfig;
import com.qq.e.comm.plugin.core.config.UrlResolver;

public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private Context context;
    private SdkConfig config = new SdkConfig(null);
    private SdkConfig settings = new SdkConfig(null);
    private SdkConfig strategyManager = new SdkConfig(null);
    private UrlResolver urlResolver = new UrlResolver();

    protected SdkContext() {
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    /** The host's start: its context and app key, with empty config stores. */
    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        config = new SdkConfig(appKey);
        settings = new SdkConfig(appKey);
        strategyManager = new SdkConfig(appKey);
        urlResolver = new UrlResolver();
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public SdkConfig getSettings() {
        return settings;
    }

    public SdkConfig getStrategyManager() {
        return strategyManager;
    }

    public UrlResolver getUrlResolver() {
        return urlResolver;
    }

    public UserInfo getUserInfo() {
        return new UserInfo();
    }

    public AppInfo getAppInfo() {
        return new AppInfo();
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public FeatureConfig getFeatureConfig() {
        return new FeatureConfig();
    }

    public Session getSession() {
        return new Session();
    }

    /** The signed-in user of the host: none here, so no type. */
    public static class UserInfo {
        public String getType() {
            return null;
        }
    }

    public class AppInfo {
        public String getPackageName() {
            return context.getPackageName();
        }
    }

    public static class DeviceInfo {
        public int getVersionCode() {
            return Build.VERSION.SDK_INT;
        }
    }

    /** Features the host switches on for some devices: none here. */
    public static class FeatureConfig {
        public boolean isServiceStateCheckEnabled() {
            return false;
        }
    }

    /** The ad page being shown: none here, type 0. */
    public static class Session {
        public Session getPageInfo() {
            return this;
        }

        public int getType() {
            return 0;
        }
    }
}
