package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.model.ContextHolder;

/** Bytes to text and back (Base64), and the seed of the local storage key. */
public class Codec {

    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeText(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** The local store's key is derived from the app's package name. */
    public static String getSeed() {
        return ContextHolder.getPackageName();
    }
}
