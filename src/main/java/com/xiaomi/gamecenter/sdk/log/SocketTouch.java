package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.gamecenter.sdk.utils.MD5;

/** The SHA-1 of a text, in hex. */
public class SocketTouch {
    public static String convert(String text) {
        return MD5.hex("SHA-1", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
