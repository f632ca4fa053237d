/*
 * RSA-encrypts short byte arrays with a public key, either one decoded from an embedded text form
 * or DER bytes passed by the caller. loadPublicKey turns text into bytes with Codec and picks a
 * KeyFactory by API level, while parsePublicKey uses the default one. Both encrypt methods catch
 * every exception, log it and return null, so callers must check the result.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static final String PUBLIC_KEY = null;
    private static final String PUBLIC_KEY_TEST = null;
    private static final String OEM_PUBLIC_KEY_TEST = null;
    private static final String INTL_PUBLIC_KEY_TEST = null;
    private static final String RESERVED_KEY = null;

    /**
     * Used by ConfigManager to wrap its per-request AES key. Despite the throws clause, failures
     * surface only as a null return.
     */
    public static byte[] encryptWithEmbeddedKey(byte[] data) throws Exception {
        byte[] result = null;

        try {
            RSAPublicKey key = loadPublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 251));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 112));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 153)), HexDecryptUtils.decrypt(new byte[]{}, 45), e);
            return result;
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        return (RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * keyBytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key. The cipher is looked
     * up without naming a provider.
     */
    public static byte[] encryptWithKey(byte[] keyBytes, byte[] data) {
        byte[] result = null;

        try {
            RSAPublicKey key = parsePublicKey(keyBytes);
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 138), e);
            return result;
        }
    }

    private static RSAPublicKey loadPublicKey(String encodedKey) throws Exception {
        KeyFactory keyFactory;
        // Below API 28 an explicit provider is requested
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        } else {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 96));
        }

        // Codec.decodeText converts the stored text to the DER bytes that X509EncodedKeySpec
        // expects.
        return (RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(Codec.decodeText(encodedKey)));
    }
}
