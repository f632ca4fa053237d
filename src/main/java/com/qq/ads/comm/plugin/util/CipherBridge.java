/*
 * Holds three string constants that are fixed once, when the class loads, and five static calls.
 * Each call passes its argument to gdtadv.getobjresult under its own integer selector and casts
 * the returned object to String or byte[]. The constants read SdkContext configuration, so
 * SdkContext must be ready before this class is first touched.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class CipherBridge {

    public static final String FORMATTED_VALUE;
    public static final String CONFIG_AUTHSEC;
    public static final String AUTHSEC;


    static {
        Object[] protect = new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 109)};
        // The format string gets a single argument, taken from the protect array.
        FORMATTED_VALUE = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 82), protect);

        // 配置为空时使用默认值
        CONFIG_AUTHSEC = SdkContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 228));
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing config
        // entry also falls back to the built-in value. CONFIG_AUTHSEC keeps the raw config value,
        // which may be null.
        AUTHSEC = TextUtils.isEmpty(CONFIG_AUTHSEC) ? Base64DecryptUtils.decrypt(new byte[]{}, 148) : CONFIG_AUTHSEC;
    }

    // 以下方法均由native层实现
    public static String getAppToken() {
        return (String) gdtadv.getobjresult(260, 1);
    }

    public static String getSignedValue(String messageId) {
        return (String) gdtadv.getobjresult(261, 1, messageId);
    }

    /**
     * The input array is wrapped in its own Object[] before it is passed on. The result is cast to
     * byte[], so a result of any other type fails with ClassCastException.
     */
    public static byte[] encryptBytes(byte[] plain)
    throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(262, 1, new Object[]{plain});
    }

    public static String decryptString(String habitCode)
    {
        return (String) gdtadv.getobjresult(263, 1, habitCode);
    }

    public static byte[] decryptBytes(byte[] encryptedData)
    throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(264, 1, new Object[]{encryptedData});
    }
}
