package com.qq.ads.comm.plugin.util;

import java.util.UUID;

/**
 * The plug-in's session: one id for the life of the process.
 */
public class SessionHelper {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }
}
