/*
 * Exposes encrypt, decrypt, padding and encode helpers for byte arrays. Each helper delegates to
 * gdtadv.getobjresult with its own numeric selector and casts the returned object to its declared
 * type. The static initializer fills TRANSFORMATION and KEY_BYTES from decoded strings when the
 * class loads, before any helper can run. Cipher helpers declare CipherException, and the padded
 * variants declare CryptoException.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CipherUtils {
    public static Cipher decryptCipher;
    public static Cipher encryptCipher;
    public static final byte[] MAGIC = {91, -62};
    public static final String TRANSFORMATION;
    public static final byte[] KEY_BYTES;

    static {
        Object[] objArr = new Object[0];
        // With an empty argument array, String.format only resolves escapes such as %%; a
        // specifier that needs an argument would throw during class initialization.
        TRANSFORMATION = String.format(HexDecryptUtils.decrypt(new byte[]{}, 82), objArr);
        // Base64.decode throws IllegalArgumentException on malformed input, which here would make
        // class initialization fail.
        KEY_BYTES = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64.DEFAULT);
    }

    public static class CipherException extends Exception {
        public CipherException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * Both exception types only wrap a message and a cause, and the helper being called decides
     * which one is declared.
     */
    public static class CryptoException extends Exception {
        public CryptoException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * The cast assumes the delegated call returns a Cipher; any other object type throws
     * ClassCastException here.
     */
    public static Cipher getDecryptCipher() throws CipherException {
        return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] decrypt(byte[] bArr) throws CipherException {
        return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{bArr});
    }

    @SuppressLint("TrulyRandom")
    public static Cipher getEncryptCipher() throws CipherException {
        return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] encrypt(byte[] bArr) throws CipherException {
        return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{bArr});
    }

    public static byte[] getKey() {
        return (byte[]) gdtadv.getobjresult(229, 1);
    }

    public static byte[] encryptWithPadding(byte[] data) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{data});
    }

    @TargetApi(9)
    public static byte[] decryptWithPadding(byte[] data) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{data});
    }

    /**
     * Unlike the cipher helpers, encodeData and decodeData declare no checked exception.
     */
    public static byte[] encodeData(byte[] rawData) {
        return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{rawData});
    }

    public static byte[] decodeData(byte[] encodedData) {
        return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{encodedData});
    }
}
