/*
 * Encrypts data with a public key given as Base64 text. The input is split into chunks of up to
 * 245 bytes, each chunk is encrypted on its own, and the output blocks are joined. encryptToBase64
 * wraps this with a built-in key and returns Base64 without line breaks.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    public static String encryptToBase64(String str) {
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] bytes = str.getBytes();
        byte[] encrypted = new byte[0];
        try {
            encrypted = rsaEncrypt(bytes, HexDecryptUtils.decrypt(new byte[]{}, 145));
        } catch (Exception e) {
            // On any failure encrypted stays the empty array, so the method returns an empty
            // string instead of throwing.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 190) + e.getMessage(), new Object[0]);
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static byte[] rsaEncrypt(byte[] data, String publicKeyPEM) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, IOException {

        //base64编码的公钥
        byte[] decoded = Base64.decode(publicKeyPEM, Base64.DEFAULT);
        PublicKey pubKey = KeyFactory.getInstance(
                HexDecryptUtils.decrypt(new byte[]{}, 74)).generatePublic(new X509EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{},193));
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = data.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        int MAX_ENCRYPT_BLOCK = 245;
        // Example: 600 bytes run three doFinal calls, on 245, 245 and 110 bytes, with offSet going
        // 0, 245, 490. Empty data skips the loop and returns an empty array. Each doFinal resets
        // the cipher, so the same instance serves the next chunk.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            byteArrayOutputStream.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return encryptedData;
    }
}
