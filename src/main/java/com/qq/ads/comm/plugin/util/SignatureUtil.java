/*
 * Computes an uppercase hex digest of each signing signature of the app and joins the results with
 * a decrypted separator. The first result that is not empty is cached in a static volatile field,
 * and later calls return that field directly.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static volatile String cachedSignature;

    public static String getSignatureDigest(Context context) {
        // An empty result is recomputed on each call because this check treats it as missing.
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            int length = packageInfo.signatures.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                Signature signature = packageInfo.signatures[i];
                try {
                    // A new digest instance is made per signature. If the algorithm is
                    // unavailable, that signature is skipped and only logged.
                    sb.append(toHexString(MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[0], 55)).digest(signature.toByteArray())));
                    if (i != length - 1) {
                        sb.append(Base64DecryptUtils.decrypt(new byte[0], 250));
                    }
                } catch (NoSuchAlgorithmException e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[0], 27) + e.getMessage(), new Object[0]);
                }
            }
            String string = sb.toString();
            cachedSignature = string;
            return string;
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[0], 48) + e.getMessage(), new Object[0]);
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because the byte is sign-extended. For example, 0xAB is -85, and
            // after the shift its low four bits are 10, giving 'A'. Then 0xAB & 15 is 11, giving
            // 'B', so the pair is AB.
            int high = (bytes[i] >>> 4) & 15;
            int index = i * 2;
            char[] digits = HEX_DIGITS;
            chars[index] = digits[high];
            chars[index + 1] = digits[bytes[i] & 15];
        }
        return new String(chars);
    }
}
