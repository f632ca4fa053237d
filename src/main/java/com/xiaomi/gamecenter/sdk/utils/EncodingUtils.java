package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;

/** The SHA-256 of a text, in hex. */
public class EncodingUtils {
    public static String encode(String text) {
        return MD5.hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }
}
