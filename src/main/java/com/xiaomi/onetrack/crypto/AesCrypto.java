/*
 * Symmetric encryption helpers built on javax.crypto: a shared generator for 128-bit keys,
 * byte-level encrypt and decrypt that take raw key bytes, and string wrappers that use the key
 * text's default-charset bytes as the key and carry ciphertext as URL-safe unwrapped Base64 or as
 * hex. Each of the three methods that run a Cipher catches its own exceptions, logs them and
 * returns null, so callers must check for null. sortedDigest reorders a string's characters and
 * hashes them through DigestUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static final String storedText;

    private static final String presetText;

    private static final String fixedText;

    /**
     * Created and set to 128-bit keys once, in the static block; if that throws, the error is
     * logged and the field stays null.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 16));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 189)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 197), e);
        }
        presetText = HexDecryptUtils.decrypt(new byte[]{}, 71);
        fixedText = HexDecryptUtils.decrypt(new byte[]{}, 114);
        storedText = HexDecryptUtils.decrypt(new byte[]{}, 217);
    }

    /**
     * Each call returns the encoded form of a fresh random key, using the size set in the static
     * block.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * The raw key bytes go straight into a SecretKeySpec with no derivation, so their length must
     * suit the cipher; otherwise init throws, the catch logs it and null is returned.
     */
    public static byte[] decrypt(byte[] content, byte[] keyBytes) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 153));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 70));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                    HexDecryptUtils.decrypt(new byte[]{}, 216), e);
            // Logging both input lengths lets a wrong key size or a short ciphertext be seen next
            // to the exception.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                    HexDecryptUtils.decrypt(new byte[]{}, 36) + content.length
                            + HexDecryptUtils.decrypt(new byte[]{}, 221) + keyBytes.length);
            return null;
        }
    }

    /**
     * Reads each pair of characters as one byte, high digit first: "1F" gives 1*16 + 15 = 31, and
     * "FF" gives 255, stored as -1 after the cast. An odd length drops the last character, null or
     * empty input returns null, and a non-hex character makes parseInt throw
     * NumberFormatException.
     */
    private static byte[] hexToBytes(String src) {
        if (src == null || src.length() < 1) {
            return null;
        }
        byte[] data = new byte[src.length() / 2];
        int i;
        for (i = 0; i < (src.length() / 2); i++) {
            data[i] = (byte)
                    ((Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16)) * 16
                            + Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return data;
    }

    /**
     * Reverses encryptBase64: URL-safe unwrapped Base64 is decoded, decrypted with the key text's
     * bytes, and turned into a String in the default charset.
     */
    public static String decryptBase64(String content, String key) {
        byte[] data = decryptWithKeyText(Base64.decode(content, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return new String(data);
    }

    /**
     * Both strings use the default charset, so the key's length in bytes, not in characters, must
     * fit the cipher.
     */
    private static byte[] encryptText(String content, String key) {
        return encrypt(content.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] content, byte[] keyBytes) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 181));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 228));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 213)),
                    HexDecryptUtils.decrypt(new byte[]{}, 128), e);
            return null;
        }
    }

    /**
     * Like decrypt, but the key is built from the key text by toBytes.
     */
    private static byte[] decryptWithKeyText(byte[] content, String key) {
        try {
            byte[] keyBytes = toBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 14));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 73));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 135)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 75), e);
            return null;
        }
    }

    public static byte[] toBytes(String s) {
        return s != null ? s.getBytes() : null;
    }

    /**
     * The hex is converted before decryptWithKeyText's try block runs, so a NumberFormatException
     * from a bad digit reaches the caller instead of becoming null.
     */
    public static String decryptHex(String content, String key) {
        byte[] data = decryptWithKeyText(hexToBytes(content), key);
        return data == null ? null : new String(data);
    }

    public static String encryptBase64(String content, String key) {
        byte[] data = encryptText(content, key);
        return data == null ? null : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Gives lowercase hex, two characters per ciphertext byte, which decryptHex reads back.
     */
    public static String encryptHex(String content, String key) {
        return DigestUtils.toHex(encryptText(content, key), true);
    }

    // Sorts the characters of the input before hashing them
    public static String sortedDigest(String input) {
        // Stays "" if anything below throws.
        String output = "";
        try {
            // Through string concatenation, a null input becomes the characters of "null" before
            // the suffix from KeyStoreRsaHelper is added.
            String str = input + KeyStoreRsaHelper.emptyString;
            char[] toBeSorted = str.toCharArray();
            // Swaps whenever the i-th character is below the j-th: for c, a, b the passes leave a,
            // b, c.
            for (int i = 0; i < toBeSorted.length; i++) {
                for (int j = 0; j < toBeSorted.length - 1; j++) {
                    if (toBeSorted[i] < toBeSorted[j]) {
                        char tmp = toBeSorted[i];
                        toBeSorted[i] = toBeSorted[j];
                        toBeSorted[j] = tmp;
                    }
                }
            }
            output = DigestUtils.hashString(new String(toBeSorted));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 218),
                    "" + HexDecryptUtils.decrypt(new byte[]{}, 127));
        }
        return output;
    }
}
