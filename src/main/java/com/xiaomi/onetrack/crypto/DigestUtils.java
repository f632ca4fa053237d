/*
 * Message-digest helpers over java.security.MessageDigest: strings are converted to bytes with a
 * named charset, or raw bytes are used, then hashed with one of several algorithms given by
 * decoded names, and the digests are rendered as hex through toHex and encodeHex. Each call makes
 * a new MessageDigest, so no digest state is shared between calls or threads. An unknown algorithm
 * in getMessageDigest becomes an unchecked RuntimeException, while toHexDigest catches its own
 * failures, logs them and returns an empty string.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Lookup tables for encodeHex: index n holds the hex digit for the nibble value n.
     */
    private static final char[] lowerHexDigits = "0123456789abcdef".toCharArray();
    private static final char[] upperHexDigits = "0123456789ABCDEF".toCharArray();
    private static final String presetText = Base64DecryptUtils.decrypt(new byte[]{}, 120);

    /**
     * Rethrows the checked exception as unchecked, keeping only its message, so callers need no
     * throws clause.
     */
    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException(nsae.getMessage());
        }
    }

    /**
     * getBytes returns null for a null string or an unsupported charset name, and that null is
     * what gets hashed.
     */
    public static byte[] digestBytes(String content) {
        return digestPrimary(getBytes(content, Base64DecryptUtils.decrypt(new byte[]{}, 6)));
    }

    public static String hexDigest(String content) {
        return toHex(digestBytes(content), true);
    }

    public static String hexDigestAlt(String content) {
        return toHex(digestWithDefaultAlgorithm(content), true);
    }

    public static String hexDigestRaw(String content) {
        return toHex(digestWithAlternateAlgorithm(content), true);
    }

    public static byte[] digestWithAlternateAlgorithm(String value) {
        return digestSecondary(getBytes(value, Base64DecryptUtils.decrypt(new byte[]{}, 31)));
    }

    private static MessageDigest getDigestInstance() {
        return getMessageDigest(HexDecryptUtils.decrypt(new byte[]{}, 214));
    }

    public static byte[] digestWithDefaultAlgorithm(String value) {
        return getDigestInstance().digest(getBytes(value, Base64DecryptUtils.decrypt(new byte[]{}, 20)));
    }

    /**
     * Uses the default charset, unlike the string digests that name one; null or empty input
     * returns "" without hashing.
     */
    public static String hashString(String input) {
        if (TextUtils.isEmpty(input)) return "";
        return toHexDigest(input.getBytes());
    }

    public static String digestHex(byte[] content) {
        return toHex(digestPrimary(content), true);
    }

    public static String digestHexAlt(byte[] content) {
        return toHex(digestSecondary(content), true);
    }

    /**
     * BigInteger with signum 1 reads the digest as an unsigned number, so a leading byte such as
     * 0x80 does not make it negative; the decoded format pattern renders it and the result is
     * lowercased. Null input or any exception leaves "".
     */
    public static String toHexDigest(byte[] value) {
        String digestString = "";
        if (value != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 149));
                digest.update(value);
                BigInteger digestValue = new BigInteger(1, digest.digest());
                digestString = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 173), digestValue);
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 164),
                        HexDecryptUtils.decrypt(new byte[]{}, 247) + e);
            }
        }
        return digestString.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getMessageDigest(HexDecryptUtils.decrypt(new byte[]{}, 162));
    }

    private static MessageDigest getSecondaryDigest() {
        return getMessageDigest(Base64DecryptUtils.decrypt(new byte[]{}, 151));
    }

    public static byte[] digestSecondary(byte[] content) {
        return getSecondaryDigest().digest(content);
    }

    public static byte[] digestPrimary(byte[] content) {
        return getPrimaryDigest().digest(content);
    }

    /**
     * The flag picks the lowercase or the uppercase table; every caller in these files passes
     * true.
     */
    public static String toHex(byte[] buffer, boolean isToLowerCase) {
        return new String(encodeHex(buffer, isToLowerCase ? lowerHexDigits : upperHexDigits));
    }

    /**
     * Output is twice the input length, high nibble first: byte 0xA7 (-89 in Java) masks to 0xA0
     * and shifts to 10, then masks to 7, giving "a7". Masking before the unsigned shift keeps sign
     * bits out of the index.
     */
    private static char[] encodeHex(byte[] buffer, char[] toDigits) {
        int length = buffer.length;
        char[] out = new char[length << 1];
        int i = 0;
        int j = 0;
        while (i < length) {
            out[j++] = toDigits[(buffer[i] & 0xF0) >>> 4];
            out[j++] = toDigits[buffer[i] & 0x0F];
            i++;
        }
        return out;
    }

    /**
     * Null input and UnsupportedEncodingException both give null instead of throwing.
     */
    private static byte[] getBytes(String content, String charset) {
        if (content == null) return null;
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
