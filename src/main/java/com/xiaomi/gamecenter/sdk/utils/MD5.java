/*
 * Turns text or bytes into a lowercase hex digest: digest encodes text as UTF-8, digestBytes fixes
 * the algorithm to MD5, and hex runs any MessageDigest algorithm named by the caller.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests in hex, and the hex digest of any algorithm the SDK's hashes use. */
public class MD5 {
    public static String digest(String text) {
        return digestBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String digestBytes(byte[] bytes) {
        return hex("MD5", bytes);
    }

    public static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                // The mask and %02x give each byte exactly two digits, so 10 prints as 0a and -1
                // as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
