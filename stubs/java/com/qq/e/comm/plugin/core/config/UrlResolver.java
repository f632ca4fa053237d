/*
 * Stand-in for the ad network plug-in's URL config (outside code): URLs and switches by key, as the
 * host loads them, else the caller's default.
 */
package com.qq.e.comm.plugin.core.config;

public class UrlResolver extends SdkConfig {
    public UrlResolver() {
        super(null);
    }
}
