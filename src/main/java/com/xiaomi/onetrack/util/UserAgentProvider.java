package com.xiaomi.onetrack.util;

/** The device's HTTP user agent, as the platform gives it to its own clients. */
public class UserAgentProvider {
    private static final UserAgentProvider INSTANCE = new UserAgentProvider();

    public static UserAgentProvider getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
