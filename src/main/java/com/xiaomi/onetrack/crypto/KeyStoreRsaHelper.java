/*
 * Asymmetric encryption of strings with a key pair held in a java.security.KeyStore:
 * encryptWithKeyStore encrypts with the public key of a stored certificate and returns Base64, and
 * decryptWithKeyStore reverses this with the stored private key. Both load the store and call
 * ensureKeyPair first, which creates the pair on first use, through KeyPairGeneratorSpec on API 18
 * to 22 or through a spec built by reflection on API 23 and later. Both are static synchronized
 * methods, so their check-then-create of the pair cannot interleave. The class also supplies
 * emptyString, which AesCrypto.sortedDigest appends.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreRsaHelper {
    private static final String presetText;

    private static final String storedText;

    private static final String fixedText;

    private static final String spareText;

    /**
     * Set by createEmptyString when the class loads, before the static block below, since static
     * initializers run in the order they are written.
     */
    public static final String emptyString = createEmptyString();

    static {
        presetText = HexDecryptUtils.decrypt(new byte[]{}, 212);
        fixedText = HexDecryptUtils.decrypt(new byte[]{}, 140);
        storedText = Base64DecryptUtils.decrypt(new byte[]{}, 44);
        spareText = HexDecryptUtils.decrypt(new byte[]{}, 140);
    }

    /**
     * The text is encoded with a decoded charset name, encrypted with the certificate's public key
     * and returned as Base64 with DEFAULT flags, which can insert line breaks. If no certificate
     * is found, for example when ensureKeyPair could not create the pair, null is returned;
     * cipher, store and charset errors reach the caller as exceptions.
     */
    public static synchronized String encryptWithKeyStore(Context context, String plainText) throws Exception {
        Cipher inputCipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 167));
        KeyStore keyStore = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 38));
        // A KeyStore must be loaded before any alias or entry lookup; null means no input stream
        // and no password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate cert = keyStore.getCertificate(HexDecryptUtils.decrypt(new byte[]{}, 108));
        if (cert != null) {
            inputCipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            return Base64.encodeToString(inputCipher.doFinal(plainText.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 11))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Undoes encryptWithKeyStore step by step: DEFAULT Base64 decoding, private-key decryption,
     * then bytes to String with a decoded charset name. Any failure is thrown to the caller.
     */
    public static synchronized String decryptWithKeyStore(Context context, String cipherText) throws Exception {
        Cipher outputCipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 109));
        KeyStore keyStore = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 29));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(HexDecryptUtils.decrypt(new byte[]{}, 108), null);
        outputCipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] cipherBytes = Base64.decode(cipherText, Base64.DEFAULT);
        return new String(outputCipher.doFinal(cipherBytes), Base64DecryptUtils.decrypt(new byte[]{}, 188));
    }

    /**
     * Decodes an empty byte array with a decoded charset name; if that throws, the error is logged
     * and the initial "" is kept.
     */
    private static String createEmptyString() {
        String empty = "";

        try {
            empty = new String("".getBytes(), Base64DecryptUtils.decrypt(new byte[]{}, 245));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 234), e.getMessage());
        }
        return empty;
    }

    /**
     * Does nothing when the store already holds the alias. Every Throwable, including LinkageError
     * from the reflective path, is logged and swallowed, so callers go on and meet a missing pair
     * only when they look up the certificate or key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(Base64DecryptUtils.decrypt(new byte[]{}, 76))) {
                // KeyPairGeneratorSpec is available only from API 18, so older versions create no
                // pair.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return;

                // API 18 to 22 use the deprecated KeyPairGeneratorSpec directly; API 23 and later
                // take the reflective path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createRsaKeyPairApi18(context);
                } else {
                    createRsaKeyPairReflective();
                }
            }
        } catch (Throwable e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 62),
                    HexDecryptUtils.decrypt(new byte[]{}, 25), e);
        }
    }

    /**
     * The spec gives a certificate valid from now until one calendar year later, with serial
     * number 1337, and the generator comes from a provider named by a decoded string. The returned
     * pair is discarded, so later calls depend on the generator storing it under the spec's alias.
     */
    @TargetApi(18)
    private static void createRsaKeyPairApi18(Context context)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        @SuppressWarnings("deprecation")
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(Base64DecryptUtils.decrypt(new byte[]{}, 248))
                .setSubject(new X500Principal(Base64DecryptUtils.decrypt(new byte[]{}, 241)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 99));
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    // Builds the key pair spec through reflection and generates the pair with it
    private static void createRsaKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> builderClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 100));

        if (builderClazz != null) {
            // The builder class must have a public constructor taking a String and an int.
            Constructor<?> builderConstructor = builderClazz.getConstructor(String.class, int.class);

            Class<?> constantsClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 36));
            int baseFlag = constantsClazz.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 205)).getInt(null);
            int extraFlag = constantsClazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 47)).getInt(null);
            // The int argument is the bitwise OR of two static int constants read from the
            // constants class, so both flags are passed together.
            Object builder = builderConstructor.newInstance(Base64DecryptUtils.decrypt(new byte[]{}, 89), baseFlag | extraFlag);

            // The cast to Object makes invoke pass the String array as one argument instead of
            // spreading it as varargs; the same holds for the second call.
            builderClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 215), String[].class)
                    .invoke(builder, (Object) new String[]{
                            (String) constantsClazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 79)).get(null),
                            (String) constantsClazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 76)).get(null)
                    });
            builderClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 210), String[].class)
                    .invoke(builder, (Object) new String[]{
                            (String) constantsClazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 247)).get(null)
                    });

            // The builder's no-argument method returns the spec; it stays an Object until it is
            // passed to the generator as an AlgorithmParameterSpec.
            Object keySpec = builderClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 229)).invoke(builder);

            Class<?> generatorClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 58));
            if (generatorClazz != null) {
                // A static factory method taking two Strings is invoked with a null receiver, and
                // its result is cast to KeyPairGenerator.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 92), String.class, String.class)
                        .invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 139),
                                HexDecryptUtils.decrypt(new byte[]{}, 44));

                generatorClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 84), AlgorithmParameterSpec.class)
                        .invoke(generator, keySpec);
                // As on the API 18 path, the generated pair is not kept here.
                generator.generateKeyPair();
            }
        }
    }
}
