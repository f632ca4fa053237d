/*
 * Produces a text digest of a file's contents or of a string using java.security.MessageDigest;
 * the algorithm name and the string charset come from decrypt calls. Each digest byte becomes two
 * NIBBLE_TEXT entries, high nibble first. fileDigest answers "" when the file is absent or
 * anything fails. digest answers null for null input, and after a later failure it returns its own
 * copy of the input string unchanged.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class DigestUtil {

    // One entry per 4-bit value, used to turn digest bytes into text
    public static final String[] NIBBLE_TEXT =
            {
                    Base64DecryptUtils.decrypt(new byte[]{}, 39),
                    Base64DecryptUtils.decrypt(new byte[]{}, 32),
                    Base64DecryptUtils.decrypt(new byte[]{}, 209),
                    Base64DecryptUtils.decrypt(new byte[]{}, 62),
                    Base64DecryptUtils.decrypt(new byte[]{}, 117),
                    Base64DecryptUtils.decrypt(new byte[]{}, 80),
                    Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 188),
                    Base64DecryptUtils.decrypt(new byte[]{}, 177),
                    HexDecryptUtils.decrypt(new byte[]{}, 111),
                    Base64DecryptUtils.decrypt(new byte[]{}, 170),
                    Base64DecryptUtils.decrypt(new byte[]{}, 84),
                    HexDecryptUtils.decrypt(new byte[]{}, 125),
                    Base64DecryptUtils.decrypt(new byte[]{}, 148),
                    HexDecryptUtils.decrypt(new byte[]{}, 43),
                    Base64DecryptUtils.decrypt(new byte[]{}, 126)
            };

    /**
     * Reads in 16 KiB chunks so the file is never held in memory whole. Exceptions are swallowed
     * without logging and end in the empty-string result.
     */
    public static String fileDigest(File file) {
        FileInputStream in = null;
        try {
            if (file != null && file.exists()) {
                // The algorithm is whatever name the decrypt call yields; an unknown name throws
                // inside the try and yields "".
                MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 140));
                in = new FileInputStream(file);
                byte[] buffer = new byte[1024 * 16];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    md.update(buffer, 0, count);
                }
                return bytesToString(md.digest());
            }
        } catch (Exception e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return "";
    }

    public static String digest(String strObj) {
        String resultString = null;
        try {
            // Once this assignment succeeds, any later exception leaves resultString holding this
            // copy of the input, which is then returned as if it were the digest.
            resultString = new String(strObj);
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 82));
            // The charset comes from a decrypt call; an unsupported name throws and is caught like
            // any other failure.
            resultString = bytesToString(md.digest(resultString.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 94))));
        } catch (Exception ex) {

        }
        return resultString;
    }

    /**
     * An empty array yields an empty string; output length is two NIBBLE_TEXT entries per input
     * byte.
     */
    public static String bytesToString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Adding 256 maps Java's signed bytes -128..-1 to 128..255, so both indexes stay within 0..15.
     * Example: b = -1 becomes 255, giving entries 15 and 15; b = 60 gives entries 3 and 12.
     */
    public static String byteToString(byte b) {
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return NIBBLE_TEXT[d1] + NIBBLE_TEXT[d2];
    }
}
