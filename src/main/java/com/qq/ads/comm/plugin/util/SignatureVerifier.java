/*
 * Checks that a Base64 signature, decrypted with a built-in public key, equals an expected digest
 * string. The key is parsed once when the single instance is created; verify and verifyEncoded
 * then run against it, and every failure path gives false rather than an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {

    public static final byte[] EMPTY_BYTES = {};

    public PublicKey publicKey;
    /**
     * False when key parsing threw anything; verify then returns false for every input.
     */
    public final boolean keyLoaded;

    public SignatureVerifier() {
        boolean loaded = false;
        try {
            publicKey = parsePublicKey(HexDecryptUtils.decrypt(new byte[]{}, 150));
            loaded = true;
        } catch (Throwable e) {
        }
        keyLoaded = loaded;
    }

    /**
     * The holder class loads on the first call, so the instance and its key are created lazily and
     * once.
     */
    public static SignatureVerifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String decryptSignature(String signature) {
        if (null != publicKey) {
            Cipher cipher;
            try {
                // Bad Base64, cipher setup and padding errors all land in the catch and return
                // null, which verify treats as a mismatch.
                byte[] sign = Base64.decode(signature, Base64.DEFAULT);
                cipher = Cipher.getInstance(new String(EMPTY_BYTES, HexDecryptUtils.decrypt(new byte[]{}, 221)));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] decoded = cipher.doFinal(sign);
                // Trimmed so whitespace around the decrypted text does not break the comparison.
                return new String(decoded, Base64DecryptUtils.decrypt(new byte[]{}, 241)).trim();
            } catch (Throwable e) {
                GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 64));
                return null;
            }
        }
        return null;
    }

    private PublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            // The decoded bytes are read as an X.509 encoded public key.
            byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 104));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        } catch (InvalidKeySpecException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 96));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 244));
        }
    }

    public boolean verify(String signature, String mdVal) {
        boolean ret = false;
        // An empty expected value fails before any decryption is tried.
        if (TextUtils.isEmpty(mdVal)) {
            ret = false;
        } else if (!keyLoaded) {
            ret = false;
        } else {
            String sig = decryptSignature(signature);
            // Calling equals on mdVal means a null decryption result gives false instead of
            // throwing.
            ret = mdVal.equals(sig);
            GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 81) + ret + HexDecryptUtils.decrypt(new byte[]{}, 79) + mdVal + Base64DecryptUtils.decrypt(new byte[]{}, 27) + sig);
        }
        return ret;
    }

    public boolean verifyEncoded(String sig, String encodedContent) {
        // Digests the content with DigestUtil and checks the signature against that digest.
        String md5 = DigestUtil.digest(encodedContent);
        return verify(sig, md5);
    }

    public static final class SingletonHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

}
