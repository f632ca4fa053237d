/*
 * Stand-in for the string-hiding runtime that the build tool injects (com.android.lib.string.decrypt).
 * It gives the hidden bytes back as text, undecoded: no hidden string is revealed here.
 */
package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public class Base64DecryptUtils {
    public static String decrypt(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
